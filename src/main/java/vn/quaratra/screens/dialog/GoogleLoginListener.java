/*
 * Registers through Google sign-in. It shows a wait dialog, fetches a Google token, reads the nick
 * and password from the owning `RegisterDialog`, and passes them with "google" and
 * `RegisterDialog.getLoginExtra()` to `GlobalService.registerWithToken`.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.social.google.GoogleSignIn;
import vn.me.ui.widget.ActionCallback;

final class GoogleLoginListener implements ActionCallback {
  final RegisterDialog parent;

  GoogleLoginListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    // The wait dialog goes up before the token fetch and registration call, which may take time.
    DialogUtils.showWait(Strings.get(277));
    String token = GoogleSignIn.getToken();
    String nick = this.parent.getNick();
    String password = this.parent.getPassword();
    RegisterDialog registerDialog = this.parent;
    GlobalService.registerWithToken("google", token, nick, password, RegisterDialog.getLoginExtra());
  }
}
