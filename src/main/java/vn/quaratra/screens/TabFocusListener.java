/*
 * When the typed character is a tab, moves focus and the on-screen keyboard to the field after
 * index in the shared array, so index + 1 must be a valid slot.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import vn.me.ui.widget.InputField;

final class TabFocusListener implements TextField.TextFieldListener {
	final InputField[] options;
	final int index;

	TabFocusListener(InputField[] options, int index) {
		this.options = options;
		this.index = index;
	}

	@Override
    public final void keyTyped(TextField textField, char ch) {
    	final String key = Character.toString(ch);
    	// TAB Focus Handling
    	if (key.equalsIgnoreCase("\t")) {
    		this.options[index + 1].focusAndShowKeyboard();
    	}
    }
}
