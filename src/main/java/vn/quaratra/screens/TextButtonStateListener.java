/*
 * Sets a text button's alpha from its disabled flag on each change event: 0.5 when disabled, 1.0
 * otherwise, whichever actor fired.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TextButtonStateListener extends ChangeListener {
    private final TextButton button;

    TextButtonStateListener(TextButton button) {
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
