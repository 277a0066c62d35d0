/*
 * Platform-neutral config API with a backend chosen lazily. The first fetch creates the
 * implementation by reflection and caches it in instance; each later fetch reuses it and calls
 * fetchInBackground with the caller's callback.
 */
package parse.common;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class ParseConfig {
	protected static ParseConfig instance;

	// Instantiates the platform implementation by reflection, trying iOS first and then Android.
	private static ParseConfig createImpl() {
		// If the iOS class exists but cannot be instantiated, control falls through to the Android
		// class; null is returned when neither works.
		if (classExists("gdx.parse.ios.IOSParseConfig") != null) {
			try {
				return (ParseConfig) Class.forName(
						"gdx.parse.ios.IOSParseConfig").newInstance();

			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		if (classExists("parse.android.a") != null) {
			try {
				return (ParseConfig) Class.forName("parse.android.a").newInstance();
			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the Class, or null when lookup fails; the stack trace is printed only at debug log
	 * level.
	 */
	private static Class<?> classExists(final String className) {
		Class<?> clazz = null;
		try {
			clazz = Class.forName(className);
		} catch (Exception e) {
			if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
				e.printStackTrace();
			}
		}
		return clazz;
	}

	public static void fetch(final ConfigCallback callback) {
		if (instance == null) {
			instance = createImpl();
		}

		instance.fetchInBackground(callback);
	}

	public abstract String getString(String key);

	public abstract void fetchInBackground(final ConfigCallback callback);

}
