/*
 * Swallows touch-downs on a SelectBoxEx popup's scroll pane, so a touch inside the popup does not
 * bubble up to the overlay, whose listener would collapse it.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class ConsumeTouchListener extends InputListener {
    final SelectBoxEx owner;

    ConsumeTouchListener(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.stop();
        return true;
    }
}
