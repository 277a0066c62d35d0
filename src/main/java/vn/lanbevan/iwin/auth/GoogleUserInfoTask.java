/*
 * Supplies the token for an AuthTask that reads the Google userinfo endpoint. The token comes from
 * com.google.android.gms.a.b.a, given the account email (passed in as appId) and the
 * userinfo.profile scope.
 */
package vn.lanbevan.iwin.auth;

import java.io.IOException;

import vn.lanbevan.iwin.MainActivity;

public final class GoogleUserInfoTask extends AuthTask {
	public GoogleUserInfoTask(MainActivity activity, String appId,
			vn.me.ui.widget.Callback callback) {
		super(
				activity,
				appId,
				"https://www.googleapis.com/oauth2/v1/userinfo?access_token=",
				"oauth2:https://www.googleapis.com/auth/userinfo.profile",
				callback);
	}

	protected final String getToken() throws IOException {
		try {
			String token = com.google.android.gms.a.b
					.a(activity, this.appId, this.scope);
			return token;
		} catch (com.google.android.gms.a.d ex) {
			// Starts ex.a() for a result with request code 0 and returns null. No error is stored,
			// so AuthTask fails the callback with a null message.
			activity.startActivityForResult(ex.a(), 0);
		} catch (com.google.android.gms.a.a_2 ex) {
			reportError("GoogleAuthException: " + ex.getMessage(), ex);
		}
		return null;
	}
}
