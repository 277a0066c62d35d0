/*
 * Passes the shared post id to the manager's dialogCallback and then clears it. When no callback
 * is set, the result is dropped.
 */
package vn.lanbevan.iwin;

import com.facebook.share.Sharer;

final class ShareSuccessRunnable implements Runnable {
	final ShareCallback parent;
	final Sharer.Result result;

	ShareSuccessRunnable(ShareCallback parent, Sharer.Result result) {
		this.parent = parent;
		this.result = result;
	}

	@Override
	public final void run() {
		if (parent.manager.dialogCallback != null) {
			parent.manager.dialogCallback.onSucceed(result.getPostId());
			parent.manager.dialogCallback = null;
		}
	}
}
