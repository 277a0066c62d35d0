// Stands in for the nested option types of com.google.android.gms.common.api.Api (Google Play
// services), as the project writes them (a bound of GoogleApiClient.Builder's addApi).
package com.google.android.gms.common.api;

public final class Api {
	private Api() {
	}

	public interface ApiOptions {
		interface NotRequiredOptions extends ApiOptions {
		}
	}
}
