// Stands in for com.facebook.FacebookRequestError of the Facebook Android SDK: why a Graph request
// failed (GraphResponse.getError()).
package com.facebook;

public final class FacebookRequestError {
	private final String errorMessage;

	FacebookRequestError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "{FacebookRequestError: " + errorMessage + "}";
	}
}
