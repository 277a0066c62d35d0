// Stands in for com.google.android.gms.common.api.Scope of Google Play services: an OAuth scope a
// client asks for (Plus' login scope).
package com.google.android.gms.common.api;

public final class Scope {
	final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
