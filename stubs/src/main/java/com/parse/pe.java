// Stands in for SignUpCallback of the Parse Android SDK, under the obfuscated names the project
// writes (com.parse.pe, done = a): null, or the error (an hs).
package com.parse;

public interface pe {
	void a(Throwable e);
}
