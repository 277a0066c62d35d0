/*
 * Starts sending a username from the text-input flow. It closes the input dialog, shows loading
 * and installs a SendUsernameListener as GlobalService.currentGame. That callback runs at once if
 * already connected; otherwise a wait message shows and connectActiveServer is called.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class ConnectListener implements ActionCallback {
  final TextInputListener parent;
  ConnectListener(TextInputListener p) { parent = p; }

  @Override
  public final void actionPerformed(Object obj) {
    DialogUtils.inputDialog.remove();
    DialogUtils.showLoading();
    
    GlobalService.currentGame = new SendUsernameListener(this);
    if (GlobalService.isConnected()) {
      GlobalService.currentGame.actionPerformed(null);
    } else {
      DialogUtils.showWait(Strings.get(0x37));
      GlobalService.connectActiveServer();
    }
  }
}
