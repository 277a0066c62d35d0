/*
 * Fails the owner's pending login callback with a null reason and then clears it. Nothing happens
 * when no callback is pending.
 */
package vn.lanbevan.iwin;

final class LoginFailRunnable implements Runnable {
	final LoginCallbackForwarder parent;

	LoginFailRunnable(LoginCallbackForwarder parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		if (parent.owner.pendingCallback != null) {
			parent.owner.pendingCallback.onFail(null);
			parent.owner.pendingCallback = null;
		}
	}
}
