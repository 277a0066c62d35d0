/*
 * Switches the client to the chosen server. It drops the current connection, makes the login
 * screen's listener the active game handler, shows a wait dialog with the server name, connects,
 * and stores the login username on the current user.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class AcceptRequestAction implements ActionCallback {
	final LoginScreen screen;
	final ServerAddress info;
	AcceptRequestAction(LoginScreen screen, ServerAddress info) {
		this.screen = screen;
		this.info = info;
	}

	@Override
	public final void actionPerformed(Object data) {
		GlobalService.disconnect();
		// This is set before connectServer runs, so the login listener is already in place when
		// the new connection starts.
		GlobalService.currentGame = screen.loginListener;
		DialogUtils.showWait(String.format(Strings.get(1057), info.name));
		GlobalService.connectServer(info);
		GameController.currentUser.setName(LoginScreen.username);
	}
}
