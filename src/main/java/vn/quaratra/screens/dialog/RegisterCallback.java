/*
 * Receives the result of the social login that RegisterDialog.submit starts for the Facebook
 * account type.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.GameController;

final class RegisterCallback implements Callback {
	final RegisterDialog dialog;

	RegisterCallback(final RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFail(final Object inputParam) {
		// A failed login only hides the wait dialog; no registration is sent.
		DialogUtils.hideWaitDialog();
	}

	@Override
	public final void onSucceed(final Object inputParam) {
		// The active server is captured now, and the session reset then runs
		// RegisterSuccessAction, which connects to it.
		final ServerAddress response = GlobalService.getActiveServer();
		GameController.resetSession(new RegisterSuccessAction(this, response));
	}
}
