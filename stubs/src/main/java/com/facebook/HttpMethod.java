// Stands in for com.facebook.HttpMethod of the Facebook Android SDK; the project sends GET only.
package com.facebook;

public enum HttpMethod {
	GET
}
