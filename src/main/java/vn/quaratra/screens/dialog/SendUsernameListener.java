/*
 * Sends the text held by the TextInputListener behind its ConnectListener as a sub-command string;
 * ConnectListener installs it as the current game callback.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class SendUsernameListener implements ActionCallback {
  final ConnectListener parent;
  SendUsernameListener(ConnectListener p) { parent = p; }

  @Override
  public final void actionPerformed(Object obj) {
    String userInfo = "username=" + parent.parent.text;
    GlobalService.sendSubCommandString(parent.parent.text);
  }
}
