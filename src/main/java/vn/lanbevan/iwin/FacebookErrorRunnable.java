/*
 * Hands a login error to the owner's pending callback, passing the exception's cause, and then
 * clears that callback. Nothing happens when no callback is pending.
 */
package vn.lanbevan.iwin;

import com.facebook.FacebookException;

final class FacebookErrorRunnable implements Runnable {
	final LoginCallbackForwarder parent;
	final FacebookException error;

	FacebookErrorRunnable(LoginCallbackForwarder parent,
			FacebookException error) {
		this.parent = parent;
		this.error = error;
	}

	@Override
	public final void run() {
		if (parent.owner.pendingCallback != null) {
			parent.owner.pendingCallback.onFail(error.getCause());
			parent.owner.pendingCallback = null;
		}
	}
}
