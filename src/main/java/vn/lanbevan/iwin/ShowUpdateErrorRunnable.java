/*
 * Shows a long toast through the application context, with the IOException message appended
 * directly after "Update error!".
 */
package vn.lanbevan.iwin;

import android.widget.Toast;

import java.io.IOException;

final class ShowUpdateErrorRunnable implements Runnable {
    final IOException exception;
    final AppManager owner;

    ShowUpdateErrorRunnable(AppManager appmanager, IOException ioexception) {
        super();
        owner = appmanager;
        exception = ioexception;
    }

    public final void run() {
        Toast.makeText(owner.activity.getApplicationContext(), "Update error!" + exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
