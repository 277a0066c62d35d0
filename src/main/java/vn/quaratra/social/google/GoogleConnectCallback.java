/*
 * Final step of sign-in after GoogleProfileCallback: it shows a wait dialog and sends a token
 * login with the provider name google and the social hub's access token.
 */
package vn.quaratra.social.google;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class GoogleConnectCallback implements ActionCallback {
	final GoogleProfileCallback parent;

	GoogleConnectCallback(GoogleProfileCallback parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(Object arg) {
		DialogUtils.showWait(Strings.getString(191));
		GlobalService.loginWithToken("google", GoogleSignIn.getToken());
	}
}
