/*
 * Unregisters the helper from all providers, covering both the GPS and network registrations made
 * by LocationStarter.
 */
package vn.lanbevan.iwin;

final class LocationStopper implements Runnable {

    final LocationHelper owner;

    LocationStopper(LocationHelper owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.locationManager.removeUpdates(this.owner);
    }
}
