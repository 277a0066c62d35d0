/*
 * Shows an alert with the given message, using a Context supplied by
 * CustomParsePushBroadcastReceiver. The icon and title come from fixed resource ids, and the
 * window type is changed before show().
 */
package vn.lanbevan.iwin;

import android.app.AlertDialog;
import android.content.Context;

final class ShowAlertRunnable implements Runnable {
    final CustomParsePushBroadcastReceiver receiver;
    final Context context;
    final String message;

    ShowAlertRunnable(CustomParsePushBroadcastReceiver receiver1, Context context1, String s) {
        super();
        receiver = receiver1;
        context = context1;
        message = s;
    }

    public final void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setIcon(0x7f020030);
        builder.setTitle(0x7f05003c);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setType(2003);
        dialog.show();
    }
}
