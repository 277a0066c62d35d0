/*
 * Runs on the UI thread when a download starts. It stores an indeterminate, non-cancelable
 * progress dialog in AppManager.progressDialog for DismissProgressRunnable to close.
 */
package vn.lanbevan.iwin;

import android.app.ProgressDialog;

final class ShowProgressRunnable implements Runnable {
    final DownloadUpdateRunnable parent;

    ShowProgressRunnable(DownloadUpdateRunnable downloadupdaterunnable) {
        super();
        parent = downloadupdaterunnable;
    }

    public final void run() {
        parent.owner.progressDialog = ProgressDialog.show(parent.owner.activity, "Xin chờ..", "Please wait", true, false);
    }
}
