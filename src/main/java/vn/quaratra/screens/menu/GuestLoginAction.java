package vn.quaratra.screens.menu;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

/**
 * Trial play ("Chơi thử"): a new connection to the active server whose pending sign-in is a guest
 * login; the server's LOGIN_AS_GUEST_SUCCESS then shows the main screen as the guest.
 */
final class GuestLoginAction implements ActionCallback {

	@Override
	public void actionPerformed(Object button) {
		GlobalService.disconnect();
		GlobalService.currentGame = new GuestSignInAction();
		DialogUtils.showLoading();
		GlobalService.connectServer(GlobalService.getActiveServer());
	}

	/** Runs once the server has taken the client's info. */
	static final class GuestSignInAction implements ActionCallback {

		@Override
		public void actionPerformed(Object obj) {
			GlobalService.loginAsGuest();
		}
	}
}
