/*
 * Reports a share failure with no cause to the pending dialog callback on the game thread. It then
 * clears the callback so it is told only once.
 */
package vn.lanbevan.iwin;

final class NullFailNotifier implements Runnable {
    final ShareCallback owner;

    NullFailNotifier(ShareCallback shareCallback) {
        super();
        owner = shareCallback;
    }

    public final void run() {
        if (owner.manager.dialogCallback != null) {
            owner.manager.dialogCallback.onFail(null);
            owner.manager.dialogCallback = null;
        }
    }
}
