// Stands in for ParseUser of the Parse Android SDK, under the obfuscated names the project writes
// (com.parse.og). Users are kept in memory: signing up registers the user under its name (a name
// is taken once) and makes it the current user; logging out forgets the current user. As in the
// SDK, callbacks are called on the main thread.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class og {
	private static final Map<String, og> users = new HashMap<String, og>();
	private static og current;

	private String username;
	private String password;
	private String email;

	public og() {
	}

	/** getCurrentUser: null when nobody is signed in. */
	public static og H() {
		return current;
	}

	/** setUsername */
	public void b(String username) {
		this.username = username;
	}

	/** setPassword */
	public void u(String password) {
		this.password = password;
	}

	/** setEmail */
	public void v(String email) {
		this.email = email;
	}

	/** signUpInBackground */
	public void a(final pe callback) {
		final hs error = signUp();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(error);
			}
		});
	}

	private hs signUp() {
		synchronized (users) {
			if (username == null || username.length() == 0) {
				return new hs(200, "Username cannot be missing or blank");
			}
			if (password == null || password.length() == 0) {
				return new hs(201, "Password cannot be missing or blank");
			}
			if (users.containsKey(username)) {
				return new hs(202, "Account already exists for this username.");
			}
			users.put(username, this);
			current = this;
			return null;
		}
	}

	/** logOutInBackground */
	public static void a(final bd callback) {
		synchronized (users) {
			current = null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(null);
			}
		});
	}
}
