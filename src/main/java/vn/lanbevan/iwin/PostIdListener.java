/*
 * Reads each value passed to actionPerformed as text. The first time a value contains "post_id=",
 * it extracts the post id, posts the result to the callback on the Gdx thread and closes the
 * parent's bridge.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;

final class PostIdListener implements vn.me.ui.widget.ActionCallback {
	final FacebookManager parent;
	final vn.me.ui.widget.Callback callback;
	private boolean posted;

	PostIdListener(FacebookManager parent, vn.me.ui.widget.Callback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public final void actionPerformed(Object paramObject) {
		// Concatenation turns a null argument into the text "null" instead of throwing.
		String url = paramObject + "";
		// Once the posted flag is set, later matching values are ignored, so each listener answers
		// at most once.
		if ((url.contains("post_id=")) && (!posted)) {
			posted = true;
			String postId = null;
			try {
				// The id is everything after the marker. For example, "...?post_id=12_34#_=_"
				// gives "12_34" once the trailing "#_=_" is removed.
				postId = url
						.substring(url.indexOf("post_id=") + "post_id="
								.length());
				if (postId.endsWith("#_=_")) {
					postId = postId.replace("#_=_", "");
				}
			} catch (Exception ex) {
			}
			if (callback != null) {
				Gdx.app.postRunnable(new PostIdResultRunnable(this, postId));
			}
			parent.bridge.close();
		}
	}
}
