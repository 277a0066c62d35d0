// Stands in for LogOutCallback of the Parse Android SDK, under the obfuscated names the project
// writes (com.parse.bd, done = a): null, or the error (an hs).
package com.parse;

public interface bd {
	void a(Throwable e);
}
