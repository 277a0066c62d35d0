/*
 * Sends focus to the first field of an array and shows its keyboard whenever a tab character is
 * typed into the field this listener watches.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import vn.me.ui.widget.InputField;

final class TabKeyArrayListener implements TextField.TextFieldListener {
    private final InputField[] items;

    TabKeyArrayListener(InputField[] items) {
        this.items = items;
    }

    @Override
    public final void keyTyped(TextField textField, char c) {
        // Only a tab matches; an empty array throws on items[0].
        if (Character.toString(c).equalsIgnoreCase("\t")) {
            items[0].focusAndShowKeyboard();
        }
    }
}
