/*
 * Flips a check box on a single tap, ignoring disabled boxes and taps with a count above one.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class CheckBoxToggleListener extends ActorGestureListener {
    private final CheckBox box;

    CheckBoxToggleListener(CheckBox box) {
        this.box = box;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        // Requiring count == 1 keeps the second tap of a quick double tap from flipping the box
        // back.
        if (count == 1 && !box.isDisabled()) {
            box.setChecked(!box.isChecked());
        }
    }
}
