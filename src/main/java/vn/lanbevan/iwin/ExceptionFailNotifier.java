/*
 * Runs on the game thread after a share fails with a Facebook exception. It passes the exception's
 * cause, which may be null, to the pending dialog callback, then clears that callback so later
 * notifiers find none.
 */
package vn.lanbevan.iwin;

import com.facebook.FacebookException;

final class ExceptionFailNotifier implements Runnable {
    final ShareCallback owner;
    final FacebookException exception;

    ExceptionFailNotifier(ShareCallback shareCallback, FacebookException exception1) {
        super();
        owner = shareCallback;
        exception = exception1;
    }

    public final void run() {
        if (owner.manager.dialogCallback != null) {
            owner.manager.dialogCallback.onFail(exception.getCause());
            owner.manager.dialogCallback = null;
        }

    }
}
