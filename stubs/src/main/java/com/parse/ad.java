// Stands in for ConfigCallback of the Parse Android SDK, under the obfuscated names the project
// writes (com.parse.ad, done = a): the fetched config (a gv) or the error (an hs).
package com.parse;

public interface ad {
	void a(Object config, Throwable e);
}
