// Stands in for com.facebook.GraphResponse of the Facebook Android SDK: the JSON text a Graph
// request answered, or its error.
package com.facebook;

public final class GraphResponse {
	private final String rawResponse;
	private final FacebookRequestError error;

	GraphResponse(String rawResponse, FacebookRequestError error) {
		this.rawResponse = rawResponse;
		this.error = error;
	}

	/** Null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}

	public String getRawResponse() {
		return rawResponse;
	}
}
