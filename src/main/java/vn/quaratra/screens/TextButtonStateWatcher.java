/*
 * On each change event, reads the text button's disabled flag and sets alpha to 0.5 if disabled or
 * 1.0 if enabled.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TextButtonStateWatcher extends ChangeListener {
    private final TextButton button;

    TextButtonStateWatcher(TextButton button) {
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
