/*
 * Platform-neutral device-installation API. getCurrent creates one backend object by reflection on
 * first use, caches it in instance and asks it for a fresh ParseInstallation on each call, which
 * callers then fill with put and store with save.
 */
package parse.common;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class ParseInstallation {
	static ParseInstallation instance;

	/**
	 * Returns null on any lookup failure and prints the trace only at debug log level.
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

	public static ParseInstallation getCurrent() {
		if (instance == null) {
			instance = createImpl();
		}
		// The cached object serves as a factory: each call returns a new object from createNew,
		// not the cached one.
		return instance.createNew();
	}

	/**
	 * Instantiates the platform implementation of {@link ParseInstallation}
	 * by reflection, trying iOS first and then Android.
	 */
	private static ParseInstallation createImpl() {
		// A failed instantiation of the iOS class falls through to the Android class c; null comes
		// back when both fail.
		if (classExists("gdx.parse.ios.IOSParseInstallation") != null) {
			try {
				return (ParseInstallation) Class.forName(
						"gdx.parse.ios.IOSParseInstallation").newInstance();

			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		if (classExists("parse.android.c") != null) {
			try {
				return (ParseInstallation) Class.forName("parse.android.c")
						.newInstance();
			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public abstract ParseInstallation createNew();

	public abstract void put(final String key, Object o);

	public abstract void save();
}
