// Stands in for ParseConfig of the Parse Android SDK, under the obfuscated names the project writes
// (com.parse.gv). The config is kept in memory; no parameter is set on it, so every key reads as
// missing (null). As in the SDK, the fetched config reaches the callback on the main thread.
package com.parse;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class gv {
	private static final gv current = new gv();

	private final Map<String, Object> params = new HashMap<String, Object>();

	gv() {
	}

	/** getInBackground */
	public static void a(final ad callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(current, null);
			}
		});
	}

	/** getString: null when the key is missing or not a string. */
	public String a(String key) {
		Object value = params.get(key);
		return value instanceof String ? (String) value : null;
	}
}
