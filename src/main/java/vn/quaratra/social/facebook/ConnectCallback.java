/*
 * Continues a Facebook login after the session is reset. It closes the wait dialog and installs a
 * VersionCallback as GlobalService.currentGame. If already connected, it runs that callback at
 * once; otherwise it shows a wait message naming the stored server and connects to it.
 */
package vn.quaratra.social.facebook;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.net.client.ServerAddress;

final class ConnectCallback implements ActionCallback {
    final String userId;
    final ServerAddress callback;

    ConnectCallback(String userId, ServerAddress serverAddress) {
        this.userId = userId;
        this.callback = serverAddress;
    }

    @Override
    public final void actionPerformed(Object serverAddress) {
        DialogUtils.hideWaitDialog();
        GlobalService.currentGame = new VersionCallback(this);
        if (GlobalService.isConnected()) {
            GlobalService.currentGame.actionPerformed(null);
        } else {
            DialogUtils.showWait(String.format(Strings.get(1057), this.callback.name));
            GlobalService.connectServer(this.callback);
        }
    }
}
