/*
 * Obtains a device location for the game. requestLocation stores the callback and runs
 * LocationStarter on the UI thread. Each onLocationChanged runs LocationStopper there and posts
 * LocationReporter with the fix to the game thread. notifyLocationDisabled runs GpsSettingsDialog
 * on the UI thread.
 */
package vn.lanbevan.iwin;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

public final class LocationHelper implements LocationListener
{
    protected LocationManager locationManager;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
    final Activity activity;
    ActionCallback callback;

    public LocationHelper(Activity activity1)
    {
        super();
        activity = activity1;
        locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public final void requestLocation(ActionCallback actionCallback)
    {
        // Only the latest callback is kept. It is read when a fix arrives, so a newer request
        // replaces any earlier one.
        callback = actionCallback;
        activity.runOnUiThread(new LocationStarter(this));
    }

    public final void onLocationChanged(Location location)
    {
        activity.runOnUiThread(new LocationStopper(this));
        if(callback != null)
            Gdx.app.postRunnable(new LocationReporter(this, location));
    }

    /**
     * Provider and status changes are ignored.
     */
    public final void onProviderEnabled(String s)
    {
    }

    public final void onProviderDisabled(String s)
    {
    }

    public final void onStatusChanged(String s, int i, Bundle bundle)
    {
    }

    public final boolean isLocationEnabled()
    {
        // Both provider flags are refreshed on every call and kept on the instance.
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }

    public final void notifyLocationDisabled()
    {
        activity.runOnUiThread(new GpsSettingsDialog(this));
    }
}
