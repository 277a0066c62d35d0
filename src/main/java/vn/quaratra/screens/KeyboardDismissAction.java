/*
 * Hides the password field's on-screen keyboard, then asks RegisterScreen to run its password
 * check for this screen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class KeyboardDismissAction implements ActionCallback {
    final RegisterScreen screen;

    KeyboardDismissAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.passField.getOnscreenKeyboard().show(false);
        RegisterScreen.requestPasswordCheck(screen);
    }
}
