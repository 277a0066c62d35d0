// Stands in for Plus of Google Play services, under the obfuscated names the project writes
// (com.google.android.gms.plus.d and its fields c, d, g, h). The signed-in person is the device's
// one Google account, the local user named by the system property google.user ("gpuser" by
// default), whose account name is name + "@gmail.com".
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.b;

public final class d {
	private d() {
	}

	/** API */
	public static final com.google.android.gms.common.api.a_2<Api.ApiOptions.NotRequiredOptions> c =
			new com.google.android.gms.common.api.a_2<Api.ApiOptions.NotRequiredOptions>("Plus.API");

	/** SCOPE_PLUS_LOGIN */
	public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");

	/** PeopleApi */
	public static final People g = new People();

	/** AccountApi */
	public static final Account h = new Account();

	static String userName() {
		return System.getProperty("google.user", "gpuser");
	}

	public static final class People {
		People() {
		}

		/** getCurrentPerson: null unless the client is connected. */
		public com.google.android.gms.plus.a.b.a_2 a(b client) {
			return client.c() ? new com.google.android.gms.plus.a.b.a_2(userName()) : null;
		}
	}

	public static final class Account {
		Account() {
		}

		/** clearDefaultAccount: the next connection has to choose the account again. */
		public void a(b client) {
			b.chooseDefaultAccount(false);
		}

		/** getAccountName: null unless the client is connected. */
		public String b(b client) {
			return client.c() ? userName() + "@gmail.com" : null;
		}
	}
}
