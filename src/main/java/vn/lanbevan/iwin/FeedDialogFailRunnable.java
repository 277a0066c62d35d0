/*
 * Tells the given callback, if there is one, that the share dialog could not be shown, using a
 * fixed message text as the failure value.
 */
package vn.lanbevan.iwin;

final class FeedDialogFailRunnable implements Runnable {
	final FacebookManager parent;
	final vn.me.ui.widget.Callback callback;

	FeedDialogFailRunnable(FacebookManager parent, vn.me.ui.widget.Callback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	@Override
	public final void run() {
		if (callback != null) {
			callback.onFail("can not show share dialog!");
		}
	}
}
