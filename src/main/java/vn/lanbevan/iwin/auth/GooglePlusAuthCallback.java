/*
 * Completes a Google sign-in for GooglePlusSession. On success it stores the profile's access
 * token on the session and answers the session callback with the account. On failure it resets
 * requestCode and logs out, and the error reaches the callback only through the action that runs
 * after signOut.
 */
package vn.lanbevan.iwin.auth;

import org.json.JSONException;

import vn.me.util.date.GdxLog;

final class GooglePlusAuthCallback extends GooglePlusSession.BaseAuthCallback {
	final GooglePlusSession parent;

	GooglePlusAuthCallback(GooglePlusSession parent) {
		this.parent = parent;
	}

	public final void onSucceed(Object paramObject) {
		// The superclass call fills profileJson and, if not already set, account before either is
		// read below.
		super.onSucceed(paramObject);
		try {
			// If the key is missing, the exception is printed and accessToken keeps its previous
			// value.
			this.parent.accessToken = this.profileJson.getString("accesstoken");
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		this.parent.requestCode = -1;
		if (this.parent.callback != null) {
			this.parent.callback.onSucceed(this.account);
			this.parent.callback = null;
		}
	}

	public final void onFail(Object paramObject) {
		GdxLog.logError("AndroidGooglePlus", "onFail: " + paramObject);
		this.parent.requestCode = -1;
		this.parent.logout(new GooglePlusFailAction(this, paramObject));
	}
}
