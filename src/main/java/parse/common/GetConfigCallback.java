/*
 * Bridges a config fetch to a UI Callback for one key: an error is only logged, a non-null config
 * has its string for key passed to onSucceed, and otherwise nothing is called.
 */
package parse.common;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.Callback;

final class GetConfigCallback implements ConfigCallback {
	final Callback callback;
	final String key;

	GetConfigCallback(Callback callback, String key) {
		this.callback = callback;
		this.key = key;
	}

	@Override
	public final void done(ParseConfig config, Exception e) {
		if (e != null) {
			Gdx.app.log("ParseServices", "Parse get config in background error: " + e);
		} else if (config != null) {
			callback.onSucceed((config.getString(key)));
		}
	}
}
