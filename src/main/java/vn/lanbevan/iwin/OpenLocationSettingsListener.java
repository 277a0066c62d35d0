/*
 * Positive-button handler of the GPS dialog. It starts the system location settings screen from
 * the location helper's activity, which it reaches through the dialog's owner.
 */
package vn.lanbevan.iwin;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class OpenLocationSettingsListener implements DialogInterface.OnClickListener {

    final GpsSettingsDialog owner;

    OpenLocationSettingsListener(GpsSettingsDialog owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        this.owner.owner.activity.startActivity(intent);
    }
}
