// Stands in for GoogleAuthException of Google Play services, under the obfuscated name the project
// writes (com.google.android.gms.a.a_2).
package com.google.android.gms.a;

public class a_2 extends Exception {
	public a_2(String message) {
		super(message);
	}
}
