// Stands in for ParseInstallation of the Parse Android SDK, under the obfuscated names the project
// writes (com.parse.iu). The installation of this device is kept in memory, which stands for the
// Parse server too, so saving it has nothing left to send.
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class iu {
	private static final iu current = new iu();

	private final Map<String, Object> values = new HashMap<String, Object>();

	iu() {
	}

	/** getCurrentInstallation */
	public static iu c() {
		return current;
	}

	/** put */
	public synchronized void b(String key, Object value) {
		values.put(key, value);
	}

	/** saveInBackground */
	public void w() {
	}
}
