/*
 * Stops touch-downs at an option row's slider and claims them, so they do not bubble up to the
 * row's own listeners.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class SliderTouchListener extends InputListener {
    final OptionRow row;

    SliderTouchListener(OptionRow optionRow) {
        this.row = optionRow;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        event.stop();
        return true;
    }
}
