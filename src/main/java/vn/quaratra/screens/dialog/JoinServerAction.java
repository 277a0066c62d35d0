/*
 * Switches the login connection to the given server. It disconnects, sets
 * GlobalService.currentGame to the LoginDialog's listener, shows a wait message naming the server,
 * connects, and sets the current user's name from LoginDialog.username.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class JoinServerAction implements ActionCallback {
    final ServerAddress serverAddr;
    final LoginDialog currentObject;

    JoinServerAction(final LoginDialog loginDialog,
            final ServerAddress address) {
        currentObject = loginDialog;
        serverAddr = address;
    }

    public final void actionPerformed(final Object context) {
        GlobalService.disconnect();
        // currentGame is replaced before connectServer runs, so the new listener is already in
        // place when the connection starts.
        GlobalService.currentGame = currentObject.loginListener;
        DialogUtils.showWait(String.format(Strings.get(1057),
                new Object[] { serverAddr.name }));
        GlobalService.connectServer(serverAddr);
        GameController.currentUser.setName(LoginDialog.username);
    }
}
