/*
 * Static entry point for Google sign-in. loginWithServer remembers the target server for the later
 * steps. It then either reuses the current social-hub login or asks the platform to connect, and
 * every outcome goes through one shared GoogleCallback.
 */
package vn.quaratra.social.google;

import vn.quaratra.network.GlobalService;
import vn.me.ui.platform.Platform;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.lanbevan.iwin.IWinGame;

public final class GoogleSignIn {
	static GoogleAccount account;
	static ServerAddress server;

	private static final Callback callback = new GoogleCallback();

	public static void login() {
		loginWithServer(GlobalService.getActiveServer());
	}

	public static void loginWithServer(final ServerAddress server) {
		GoogleSignIn.server = server;
		if (isLoggedIn()) {
			// Already signed in to the hub, so the stored account is passed on without a new
			// platform connect.
			callback.onSucceed(GoogleSignIn.account);
		} else {
			Platform.instance.getSocialHub().connect(callback);
		}
	}

	public static void setListener(final ActionCallback listener) {
		// Clears the game-service login and signs out of the social hub, handing listener to the
		// logout call.
		IWinGame.gameServices.clearLogin();
		Platform.instance.getSocialHub().logout(listener);
	}

	public static boolean isLoggedIn() {
		return Platform.instance.getSocialHub().isLoggedIn();
	}

	public static String getToken() {
		return Platform.instance.getSocialHub().getAccessToken();
	}

	public static String getPictureUrl() {
		return account != null ? account.picture : ""; //$NON-NLS-1$
	}
}
