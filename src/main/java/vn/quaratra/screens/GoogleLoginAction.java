/*
 * Shows a wait message and sends a token registration tagged "google" that pairs the Google
 * sign-in token with the nickname and password from the register screen.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.widget.ActionCallback;

final class GoogleLoginAction implements ActionCallback {
    final RegisterScreen screen;

    GoogleLoginAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.showWait(Strings.get(277));
        String token = GoogleSignIn.getToken();
        String nickname = screen.getNickname();
        String password = screen.getPassword();
        // The fifth argument is RegisterScreen.emptyText(), the same value the Facebook path
        // passes.
        GlobalService.registerWithToken("google", token, nickname, password, RegisterScreen.emptyText());
    }
}
