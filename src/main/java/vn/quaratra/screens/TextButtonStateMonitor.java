/*
 * Reacts to every change event by making a disabled text button half transparent and an enabled
 * one fully opaque.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class TextButtonStateMonitor extends ChangeListener {
    private final TextButton button;

    TextButtonStateMonitor(TextButton button) {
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
