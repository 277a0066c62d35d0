/*
 * Sends a login request with the username and password that LoginDialog.submit last stored in its
 * static fields, plus the device version; submit must run first or those fields may still be null.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class LoginSubmitListener implements ActionCallback {
  final LoginDialog owner;
  LoginSubmitListener(LoginDialog l) { owner = l; }

  @Override
  public final void actionPerformed(Object obj) {
    GlobalService.loginAccount(LoginDialog.username, LoginDialog.password, DeviceLocator.getDevice().getVersion());
  }
}
