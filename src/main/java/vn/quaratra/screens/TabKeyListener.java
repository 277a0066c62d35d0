/*
 * Moves focus to one fixed field and shows its keyboard whenever a tab character is typed into the
 * field this listener is attached to; other characters are ignored.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import vn.me.ui.widget.InputField;

final class TabKeyListener implements TextField.TextFieldListener {
    private final InputField target;

    TabKeyListener(InputField target) {
        this.target = target;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        if (Character.toString(c).equalsIgnoreCase("\t")) {
            target.focusAndShowKeyboard();
        }
    }
}
