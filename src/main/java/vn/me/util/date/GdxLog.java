/*
 * Sends an error line with a tag to libGDX's application logger, so Gdx.app must be initialised
 * before use.
 */
package vn.me.util.date;

import com.badlogic.gdx.Gdx;

public final class GdxLog {
    public static void logError(String tag,String msg) {
        Gdx.app.error(tag, msg);
    }

}
