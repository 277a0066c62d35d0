// Stands in for ParseException of the Parse Android SDK, under the obfuscated name the project
// writes (com.parse.hs).
package com.parse;

public class hs extends Exception {
	private final int code;

	public hs(int code, String message) {
		super(message);
		this.code = code;
	}

	@Override
	public String toString() {
		return "ParseException{code=" + code + ", message=" + getMessage() + "}";
	}
}
