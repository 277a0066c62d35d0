// Stands in for com.facebook.AccessToken of the Facebook Android SDK (no artifact the build can
// use): the token of the signed-in local user, made from the user's name (stubs.server.SignInToken.of). Only the
// members the project calls, plus the setter the login stand-in signs in with.
package com.facebook;

public final class AccessToken {
	private static AccessToken current;

	private final String token;
	/** The Facebook id of the user; the local user's id is the user's name. */
	final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	/** The token of the signed-in user, or null when nobody is signed in. */
	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		current = accessToken;
	}

	public String getToken() {
		return token;
	}
}
