/*
 * Collapses a SelectBoxEx when its full-screen overlay is touched outside the popup; stopping the
 * event and returning true keep the touch from reaching anything else.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CloseOnTouchListener extends InputListener {
    final SelectBoxEx owner;

    CloseOnTouchListener(SelectBoxEx sbeSelectBoxEx) {
        owner = sbeSelectBoxEx;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.stop();
        owner.setExpanded(false);
        return true;
    }
}
