/*
 * On each change event, sets an image-and-text button's alpha from its disabled flag: 0.5 while
 * disabled, 1.0 once enabled again.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ImageTextButtonStateWatcher extends ChangeListener {
    private final ImageTextButton button;

    ImageTextButtonStateWatcher(ImageTextButton button) {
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
