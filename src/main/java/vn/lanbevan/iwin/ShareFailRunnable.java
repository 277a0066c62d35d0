/*
 * Tells the share callback, if any, on the game thread that the share dialog could not be shown.
 */
package vn.lanbevan.iwin;

final class ShareFailRunnable implements Runnable {
    final ShareRunnable parent;

    ShareFailRunnable(ShareRunnable shareRunnable) {
        super();
        parent = shareRunnable;
    }

    public final void run() {
        if (parent.callback != null)
            parent.callback.onFail("can not show share dialog!");
    }
}
