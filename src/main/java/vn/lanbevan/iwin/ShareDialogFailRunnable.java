/*
 * Reports that the game request dialog could not be shown, but only when the parent runnable holds
 * a callback.
 */
package vn.lanbevan.iwin;

final class ShareDialogFailRunnable implements Runnable {
	final ShareDialogRunnable parent;

	ShareDialogFailRunnable(ShareDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (parent.callback != null) {
			parent.callback.onFail("can not show share dialog!");
		}
	}
}
