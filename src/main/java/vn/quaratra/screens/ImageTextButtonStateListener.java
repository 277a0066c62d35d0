/*
 * Keeps an image-and-text button's alpha in step with its disabled flag on each change event: half
 * transparent when disabled, fully opaque otherwise.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ImageTextButtonStateListener extends ChangeListener {
    private final ImageTextButton button;

    ImageTextButtonStateListener(ImageTextButton button) {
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
