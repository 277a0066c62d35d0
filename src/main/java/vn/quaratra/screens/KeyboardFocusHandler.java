/*
 * Moves through the login form. With the nickname field focused it focuses the password field and
 * shows the keyboard; with the password field focused it starts login; with anything else it does
 * nothing.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class KeyboardFocusHandler implements ActionCallback {
	final LoginScreen screen;
	KeyboardFocusHandler(LoginScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		// The focused actor must be an InputField or null, or this cast throws.
		InputField input = (InputField)screen.getKeyboardFocus();
		if (input == screen.nickField) {
			screen.passwordField.focusAndShowKeyboard();
		} else if (input == screen.passwordField) {
			screen.doLogin();
		}
	}
}
