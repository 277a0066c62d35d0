/*
 * Runs after the session logs out on a failed sign-in. It passes the stored error to the session
 * callback and then clears the callback so it is answered only once.
 */
package vn.lanbevan.iwin.auth;

final class GooglePlusFailAction implements vn.me.ui.widget.ActionCallback {
	final GooglePlusAuthCallback parent;
	final Object error;

	GooglePlusFailAction(GooglePlusAuthCallback paramGooglePlusAuthCallback,
						 Object paramObject) {
		this.parent = paramGooglePlusAuthCallback;
		this.error = paramObject;
	}

	@Override
	public final void actionPerformed(Object param) {
		if (this.parent.parent.callback != null) {
			this.parent.parent.callback.onFail(this.error);
			this.parent.parent.callback = null;
		}
	}
}
