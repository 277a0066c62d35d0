/*
 * Builds and shows an alert on the location helper's activity offering to open location settings.
 * The positive button goes to OpenLocationSettingsListener and the negative button cancels the
 * dialog.
 */
package vn.lanbevan.iwin;

import android.app.AlertDialog;

import vn.quaratra.screens.Strings;

final class GpsSettingsDialog implements Runnable {

    final LocationHelper owner;

    GpsSettingsDialog(LocationHelper owner) {
        this.owner = owner;
    }

    public final void run() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.owner.activity);

        alertDialog.setTitle("GPS Setting");

        alertDialog.setMessage(Strings.get(915));

        alertDialog.setPositiveButton("Settings", new OpenLocationSettingsListener(this));

        alertDialog.setNegativeButton("Cancel", new CancelDialogListener(this));

        alertDialog.show();
    }
}
