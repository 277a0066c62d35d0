/*
 * Callback that focuses the first field in the shared array and shows its keyboard, doing nothing
 * while that slot is still null.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

/**
 * Focuses the first input field.
 */
final class FirstFieldAction implements ActionCallback {

	final InputField[] options;

	FirstFieldAction(InputField[] options) {
        this.options = options;
	}

	@Override
	public final void actionPerformed(Object params) {
		if (this.options[0] != null) {
    		this.options[0].focusAndShowKeyboard();
    	}
	}
}
