/*
 * Mirrors an image button's disabled state in its alpha on each change event: 0.5 while disabled,
 * 1.0 otherwise, whichever actor fired.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ImageButtonStateListener extends ChangeListener {
    private final ImageButton button;

    ImageButtonStateListener(ImageButton button) {
        this.button = button;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        if (button.isDisabled()) {
            button.getColor().a = 0.5F;
        } else {
            button.getColor().a = 1.0F;
        }
    }
}
