/*
 * Posted to the game thread after a Facebook logout. It calls the waiting callback, if any, with
 * null.
 */
package vn.lanbevan.iwin;

final class LogoutCallbackRunnable implements Runnable {
    final LogoutRunnable parent;

    LogoutCallbackRunnable(LogoutRunnable logoutRunnable) {
        super();
        parent = logoutRunnable;
    }

    public final void run() {
        if (parent.callback != null)
            parent.callback.actionPerformed(null);
    }
}
