/*
 * Moves input through the LoginDialog form. With focus in the nick field it focuses the password
 * field and shows the keyboard; with focus in the password field it submits; any other focused
 * field does nothing.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class FocusNavigateAction implements ActionCallback {
    final LoginDialog currentObject;

    FocusNavigateAction(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    public final void actionPerformed(final Object callData) {
        final InputField activeField = (InputField) currentObject.getStage()
                .getKeyboardFocus();
        if (activeField == currentObject.nickField) {
            currentObject.passField.focusAndShowKeyboard();
        } else if (activeField == currentObject.passField) {
            currentObject.submit();
        }
    }
}
