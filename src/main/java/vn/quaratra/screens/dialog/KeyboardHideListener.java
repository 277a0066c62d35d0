/*
 * Hides the onscreen keyboard of the login dialog's username field when triggered.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class KeyboardHideListener implements ActionCallback {
  final LoginDialog owner;
  KeyboardHideListener(LoginDialog l) { owner = l; }

  @Override
  public final void actionPerformed(Object obj) {
    owner.nickField.getOnscreenKeyboard().show(false);
  }
}
