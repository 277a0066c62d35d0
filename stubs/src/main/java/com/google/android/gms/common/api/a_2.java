// Stands in for Api (an API of Google Play services a client is built with), under the obfuscated
// name the project writes (com.google.android.gms.common.api.a_2).
package com.google.android.gms.common.api;

public final class a_2<O extends Api.ApiOptions> {
	final String name;

	public a_2(String name) {
		this.name = name;
	}
}
