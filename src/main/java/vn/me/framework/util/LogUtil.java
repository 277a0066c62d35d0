/*
 * Passes each tagged log message to the libGDX application logger, so Gdx.app must already be set.
 */
package vn.me.framework.util;

import com.badlogic.gdx.Gdx;

public final class LogUtil {
	public static void log(String tag, String message) {
		Gdx.app.log(tag, message);
	}
}
