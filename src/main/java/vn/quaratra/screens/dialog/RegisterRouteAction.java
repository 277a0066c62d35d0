/*
 * Runs after the session reset for non-Facebook registration. It stores the matching register
 * listener in GlobalService.currentGame, shows a wait message naming the captured server and
 * connects to it.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;

final class RegisterRouteAction implements ActionCallback {
	final RegisterDialog dialog;
	final ServerAddress response;

	RegisterRouteAction(RegisterDialog dialog, ServerAddress response) {
		this.dialog = dialog;
		this.response = response;
	}

	@Override
	public final void actionPerformed(Object inputParam) {
		// The google type gets googleListener; every other type falls to registerListener.
		switch (dialog.loginType) {
			case google:
				GlobalService.currentGame = dialog.googleListener;
				break;
			default:
				GlobalService.currentGame = dialog.registerListener;
				break;
		}
		DialogUtils.showWait(String.format(Strings.get(1057), response.name));
		GlobalService.connectServer(response);
	}
}
