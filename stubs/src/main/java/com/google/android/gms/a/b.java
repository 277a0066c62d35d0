// Stands in for GoogleAuthUtil of Google Play services, under the obfuscated names the project
// writes (com.google.android.gms.a.b). Tokens are issued for the device's one account, the local
// user (see plus.d: name + "@gmail.com"); the token is stubs.server.SignInToken.of(name), which the game server stand-in
// accepts. Any other account is unknown to the device.
package com.google.android.gms.a;

import android.content.Context;

import java.io.IOException;

public final class b {
	private b() {
	}

	/** getToken */
	public static String a(Context context, String accountName, String scope) throws IOException, a_2 {
		String name = System.getProperty("google.user", "gpuser");
		if (!(name + "@gmail.com").equals(accountName)) {
			throw new a_2("Unknown account: " + accountName);
		}
		return stubs.server.SignInToken.of(name);
	}

	/** clearToken: tokens are made from the name, none is cached to forget. */
	public static void a(Context context, String token) {
	}
}
