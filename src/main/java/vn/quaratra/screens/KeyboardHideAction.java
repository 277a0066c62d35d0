/*
 * Runs RegisterScreen's username check for this screen, then hides the nickname field's keyboard;
 * the password variant does these two steps in the opposite order.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class KeyboardHideAction implements ActionCallback {
    final RegisterScreen screen;

    KeyboardHideAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        RegisterScreen.requestUsernameCheck(screen);
        screen.nickField.getOnscreenKeyboard().show(false);
    }
}
