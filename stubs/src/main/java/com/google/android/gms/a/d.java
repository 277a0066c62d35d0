// Stands in for UserRecoverableAuthException of Google Play services, under the obfuscated name the
// project writes (com.google.android.gms.a.d): an auth failure the user can mend through the
// intent it carries.
package com.google.android.gms.a;

import android.content.Intent;

public class d extends a_2 {
	private final Intent intent;

	public d(String message, Intent intent) {
		super(message);
		this.intent = intent;
	}

	/** getIntent */
	public Intent a() {
		return new Intent(intent);
	}
}
