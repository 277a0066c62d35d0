/*
 * Negative-button handler for the GPS settings dialog. Cancelling closes the dialog and leaves the
 * location settings screen unopened.
 */
package vn.lanbevan.iwin;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final GpsSettingsDialog owner;

    CancelDialogListener(GpsSettingsDialog owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
