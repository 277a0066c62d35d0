/*
 * Hides the on-screen keyboard bound to LoginDialog's password field by calling show(false). The
 * source argument is not read.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class HideKeyboardAction implements ActionCallback {
    final LoginDialog currentObject;

    HideKeyboardAction(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    public final void actionPerformed(final Object src) {
        currentObject.passField.getOnscreenKeyboard().show(false);
    }
}
