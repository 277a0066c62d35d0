/*
 * Registers the helper as listener for each of the GPS and network providers it has flagged, but
 * only when location is enabled overall. A minimum time and distance of zero ask for every update
 * the provider produces. This overload of requestLocationUpdates needs a Looper on the calling
 * thread.
 */
package vn.lanbevan.iwin;

import android.location.LocationManager;

final class LocationStarter implements Runnable {
    final LocationHelper owner;

    LocationStarter(LocationHelper owner) {
        this.owner = owner;
    }

    public final void run() {
        if (owner.isLocationEnabled()) {
            if (owner.gpsEnabled) {
                owner.locationManager.requestLocationUpdates(
                                LocationManager.GPS_PROVIDER, 0, 0, owner);
            }

            if (owner.networkEnabled) {
                owner.locationManager.requestLocationUpdates(
                                LocationManager.NETWORK_PROVIDER, 0, 0, owner);
            }
        }
    }
}
