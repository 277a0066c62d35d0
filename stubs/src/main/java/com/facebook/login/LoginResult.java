// Stands in for com.facebook.login.LoginResult of the Facebook Android SDK: what a login hands to
// its callback (the project reads nothing from it).
package com.facebook.login;

public final class LoginResult {
	LoginResult() {
	}
}
