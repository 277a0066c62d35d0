/*
 * Runs on the game thread when the package to launch is not installed. It passes a fixed message
 * string to the launch callback, if there is one.
 */
package vn.lanbevan.iwin;

final class PackageNotFoundRunnable implements Runnable {
    final LaunchPackageRunnable parent;

    PackageNotFoundRunnable(LaunchPackageRunnable launchpackagerunnable) {
        super();
        parent = launchpackagerunnable;
    }

    public final void run() {
        if (parent.callback != null)
            parent.callback.actionPerformed("Không tồn tại package này trên máy.");
    }
}
