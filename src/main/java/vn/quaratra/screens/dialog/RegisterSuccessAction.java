/*
 * Runs after the session reset that follows a successful social login, then connects to the server
 * captured in RegisterCallback.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;

final class RegisterSuccessAction implements ActionCallback {
	final RegisterCallback parent;
	final ServerAddress response;

	RegisterSuccessAction(RegisterCallback parent, ServerAddress response) {
		this.parent = parent;
		this.response = response;
	}

	@Override
	public final void actionPerformed(Object inputParam) {
		// The Facebook listener is stored before connecting, so it is in place when the connection
		// is made.
		GlobalService.currentGame = parent.dialog.facebookListener;
		DialogUtils.showWait(String.format(Strings.get(1057), response.name));
		GlobalService.connectServer(response);
	}
}
