/*
 * Keeps a text button's alpha tied to its disabled state: each change event sets 0.5 while
 * disabled and 1.0 once enabled.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TextButtonStateObserver extends ChangeListener {
    private final TextButton button;

    TextButtonStateObserver(TextButton button) {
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
