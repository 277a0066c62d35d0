/*
 * Delivers one location fix to the helper's callback as Coordinates, longitude first and then
 * latitude. It then clears the callback, so a new one must be set before another report.
 */
package vn.lanbevan.iwin;

import android.location.Location;

import vn.me.ui.platform.Platform.Coordinates;

final class LocationReporter implements Runnable {

    final LocationHelper owner;
    final Location location;

    LocationReporter(LocationHelper owner, Location location) {
        this.owner = owner;
        this.location = location;
    }

    public final void run() {
        this.owner.callback.actionPerformed(new Coordinates(this.location.getLongitude(),
                this.location.getLatitude()));
        this.owner.callback = null;
    }
}
