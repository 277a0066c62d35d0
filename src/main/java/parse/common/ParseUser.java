/*
 * Platform-neutral user API. A backend object is created by reflection and cached in instance; it
 * acts as a factory, so getCurrentUser and getNewUser return objects from loadCurrentUser and
 * createUser rather than the cached one. Those objects take a username, password and email and
 * start signUp or logOut.
 */
package parse.common;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public abstract class ParseUser {
	static ParseUser instance;

	/**
	 * Returns the Class, or null on any lookup failure, and prints the trace only at debug log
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

	public static ParseUser getCurrentUser() {
		ensureImpl();
		return instance.loadCurrentUser();
	}

	public static ParseUser getNewUser() {
		ensureImpl();
		return instance.createUser();
	}

	/**
	 * Instantiates the platform implementation of {@link ParseUser} by
	 * reflection, trying iOS first and then Android.
	 */
	private static ParseUser createImpl() {
		// A failed iOS instantiation falls through to the Android class d; null is returned when
		// both fail.
		if (classExists("gdx.parse.ios.IOSParseUser") != null) {
			try {
				return (ParseUser) Class
						.forName("gdx.parse.ios.IOSParseUser")
						.newInstance();

			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		if (classExists("parse.android.d") != null) {
			try {
				return (ParseUser) Class.forName("parse.android.d").newInstance();
			} catch (Exception e) {
				if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Both static getters call this first. A null from createImpl leaves instance null, so the
	 * next call tries creation again.
	 */
	private static void ensureImpl() {
		if (instance == null) {
			instance = createImpl();
		}
	}

	public abstract ParseUser createUser();

	public abstract void setUsername(String username);

	public abstract ParseUser loadCurrentUser();

	public abstract void setPassword(String password);

	public abstract void signUp();

	public abstract void setEmail(String email);

	public abstract void logOut();
}
