/*
 * Drives Google sign-in. connect stores the callback and, if Play services pass the activity's
 * check and apiClient.d() is false, marks a login as waiting (requestCode 0) and resolves the
 * connection. The client's listener methods and onActivityResult lead back into resolveConnection
 * and fetchAccount. Once an account is built while a login waits, GoogleUserInfoTask fetches the
 * profile and callbackAdapter answers the callback. Failures reach the callback either directly or
 * through logout, whose action runs at the end of signOut.
 */
package vn.lanbevan.iwin.auth;

import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;

import org.json.JSONObject;

import vn.quaratra.social.google.GoogleAccount;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.MainActivity;

public final class GooglePlusSession extends vn.me.core.social.SocialSession implements
		com.google.android.gms.common.api.b.b_2, com.google.android.gms.common.api.b.c {

	/**
	 * Keeps the last JSONObject result as profileJson, and builds account from it only when no
	 * account is set yet, so an account built by fetchAccount is kept. Results that are not JSON
	 * are ignored.
	 */
	abstract static class BaseAuthCallback implements
			vn.me.ui.widget.Callback {
		protected JSONObject profileJson;
		public GoogleAccount account;
		
		@Override
		public void onSucceed(Object result) {
			if (result instanceof JSONObject) {
				this.profileJson = (JSONObject) result;
				if (this.account == null) {
					this.account = new GoogleAccount(this.profileJson.toString());
				}
			}
		}
		
	}
	
	private MainActivity activity;
	/**
	 * This one instance is shared by every login: fetchAccount writes its account and signOut
	 * clears it.
	 */
	private final BaseAuthCallback callbackAdapter = new GooglePlusAuthCallback(this);
	com.google.android.gms.common.api.b apiClient;
	vn.me.ui.widget.Callback callback;
	int requestCode = -1; // 0 while a login waits for the account, -1 otherwise
	String accessToken;
	/**
	 * The last connection result stored by a(ConnectionResult); resolveConnection reads it. It is
	 * replaced only while resolvingError is false.
	 */
	private com.google.android.gms.common.a_2 connectionResult;
	/**
	 * Set by logout and run once at the end of the next signOut, then cleared.
	 */
	private vn.me.ui.widget.ActionCallback logoutCallback;
	/**
	 * Set just before connectionResult.a(activity) is called and cleared before each apiClient.a()
	 * retry. While it is true, a(ConnectionResult) keeps the result it already stored.
	 */
	boolean resolvingError;

	public GooglePlusSession(MainActivity activity) {
		this.activity = activity;
		// Registers this session as both listener types the class implements, then builds the
		// client.
		this.apiClient = new com.google.android.gms.common.api.b.a_2(
				activity).a((com.google.android.gms.common.api.b.b_2) this)
				.a((com.google.android.gms.common.api.b.c) this)
				.a((com.google.android.gms.common.api.a_2<? extends Api.ApiOptions.NotRequiredOptions>) (com.google.android.gms.common.api.a_2) com.google.android.gms.plus.d.c)
				.a(com.google.android.gms.plus.d.d).a();
	}

	@Override
	public final String getAccessToken() {
		return this.accessToken;
	}

	@Override
	public final boolean isLoggedIn() {
		// This depends only on accessToken, which GooglePlusAuthCallback sets and signOut clears.
		return !StringUtils.isEmpty(this.accessToken);
	}

	@Override
	public final void connect(vn.me.ui.widget.Callback callback) {
		this.callback = callback;
		// Without Play services, the callback fails at once and is cleared.
		if (this.activity.checkPlayServices()) {
			try {
				// When apiClient.d() is true, nothing more happens here and the callback stays
				// stored.
				if(!apiClient.d()) {
					
					this.requestCode = 0;
					this.resolveConnection();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (this.callback != null) {
				this.callback.onFail("checkGooglePlayService fail");
				this.callback = null;
			}
		}
	}

	@Override
	public final void logout(vn.me.ui.widget.ActionCallback callback) {
		this.logoutCallback = callback;
		this.signOut();
	}
	
	/**
	 * Does no more than signOut, which clears the account and token and runs any pending logout
	 * action.
	 */
	public final void login() {
		this.signOut();
	}

	public final void onActivityResult(int requestCode, int responseCode) {
		// Only request code 1006 is handled. A responseCode of -1, which equals
		// Activity.RESULT_OK, counts as success.
		if (requestCode == 1006) {
			if (responseCode != -1) {
				this.requestCode = -1;
				if (this.callback != null) {
					this.callback.onFail(null);
				}
			}
			// The client is checked even after a failure. For example, if apiClient.c() is true,
			// fetchAccount runs, but because requestCode is now -1 no profile task starts.
			if (!apiClient.d()) {
				if (apiClient.c()) {
					this.fetchAccount();
				} else {
					this.resolvingError = false;
					apiClient.a();
				}
			}
		}
	}

	@Override
	public final void a(com.google.android.gms.common.a_2 connectionResult) {
		connectionResult.toString();
		// When connectionResult.a() is false, the waiting login ends and the object returned by
		// e.a(code, activity, 0) is shown; the callback is not answered here.
		if (!connectionResult.a()) {
			this.requestCode = -1;
			com.google.android.gms.common.e
					.a(connectionResult.b(), this.activity, 0)
					.show();
		} else if (!this.resolvingError) {
			// Otherwise the result is kept for resolveConnection, and resolution starts
			// immediately only while a login is waiting.
			this.connectionResult = connectionResult;
			if (this.requestCode == 0) {
				this.resolveConnection();
			}
		}
	}

	@Override
	public final void a(Bundle connectionHint) {
		this.fetchAccount();
	}

	@Override
	public final void a(int cause) {
		String str = "onConnectionSuspended: " + cause;
		// apiClient.a() is called whatever the cause is; the cause only goes into a local string.
		apiClient.a();
	}

	/**
	 * There are three outcomes. If the stored result passes and apiClient.c() is true, the account
	 * is fetched. If c() is false, resolvingError is set and connectionResult.a(activity) is
	 * tried, falling back to apiClient.a() if the intent cannot be sent. If there is no passing
	 * result, logout runs and GooglePlusNoAccountAction follows.
	 */
	private void resolveConnection() {
		if (this.isClientConnected()) {
			if (apiClient.c()) {
				this.fetchAccount();
			} else {
				try {
					this.resolvingError = true;
					this.connectionResult.a(this.activity);
				} catch (IntentSender.SendIntentException ex) {
					this.resolvingError = false;
					apiClient.a();
				}
			}
		} else {
			this.logout(new GooglePlusNoAccountAction(this));
		}
	}

	private void fetchAccount() {
		callbackAdapter.account = this.buildAccount();
		if (this.callbackAdapter.account != null) {
			// The profile task starts only while a login waits, and requestCode is reset before
			// starting it, so a second call does not start another. The account email becomes the
			// task's appId, which GoogleUserInfoTask uses to get the token.
			if (this.requestCode == 0) {
				this.requestCode = -1;
				new GoogleUserInfoTask(this.activity, this.callbackAdapter.account.email,
						this.callbackAdapter).execute(new Void[0]);
			}
		} else {
			// Without an account, logout runs and GooglePlusRetryAction follows.
			this.logout(new GooglePlusRetryAction(this));
		}
	}

	/**
	 * Always clears the account and token. It calls apiClient only when isClientConnected() and
	 * apiClient.c() both hold, then runs and clears the logout action unless an exception came
	 * first. Exceptions are printed, not passed on.
	 */
	private void signOut() {
		try {
			callbackAdapter.account = null;
			this.accessToken = null;
			if (this.isClientConnected() && apiClient.c()) {
				com.google.android.gms.plus.d.h.a(apiClient);
				apiClient.b();
			}
			if (this.logoutCallback != null) {
				this.logoutCallback.actionPerformed(null);
				this.logoutCallback = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null unless apiClient.c() is true and d.g.a(apiClient) gives a non-null person. An
	 * exception thrown after the account is created returns that account partly filled.
	 */
	private GoogleAccount buildAccount() {
		GoogleAccount account = null;
		try {
			if (apiClient.c()
					&& com.google.android.gms.plus.d.g
							.a(apiClient) != null) {
				com.google.android.gms.plus.a.b.a_2 currentPerson = com.google.android.gms.plus.d.g
						.a(apiClient);
				account = new GoogleAccount();
				account.email = com.google.android.gms.plus.d.h
						.b(apiClient);
				// o() is mapped as 0 to "male", 1 to "female" and any other value to "other".
				account.gender = currentPerson.o() == 0 ? "male"
						: (currentPerson.o() == 1) ? "female" : "other";
				account.given_name = currentPerson.n();
				account.id = currentPerson.p();
				account.link = currentPerson.D();
				account.locale = currentPerson.t();
				account.name = currentPerson.u()
						.h();
				account.picture = currentPerson
						.q().g();
			} else {
				account = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(account != null)
			account.toString();
		return account;
	}

	private boolean isClientConnected() {
		// This is false until a(ConnectionResult) stores a result, and false whenever the stored
		// result fails its a() check.
		return connectionResult != null && this.connectionResult.a();
	}
}
