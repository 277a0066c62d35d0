/*
 * Posted to the UI thread by DownloadUpdateRunnable after the download attempt. It closes the
 * progress dialog if one was stored.
 */
package vn.lanbevan.iwin;

final class DismissProgressRunnable implements Runnable {
    final DownloadUpdateRunnable parent;

    DismissProgressRunnable(DownloadUpdateRunnable downloadupdaterunnable) {
        super();
        parent = downloadupdaterunnable;
    }

    public final void run() {
        if (parent.owner.progressDialog != null)
            parent.owner.progressDialog.dismiss();
    }
}
