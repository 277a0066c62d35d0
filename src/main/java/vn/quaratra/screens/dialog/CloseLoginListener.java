/*
 * Closes the login dialog it was built for by calling hide on that owner whenever its action
 * fires.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class CloseLoginListener implements ActionCallback {
  final LoginDialog owner;
  CloseLoginListener(LoginDialog l) { owner = l; }

  @Override
  public final void actionPerformed(Object obj) {
    owner.hide();
  }
}
