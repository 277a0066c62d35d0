package vn.lanbevan.iwin;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device's unique id: its Android id, or, where the device has none, an id made once for this
 * installation and kept in the app's preferences.
 */
public final class DeviceIds {

    public static String getDeviceInfoString(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences("device_ids", Context.MODE_PRIVATE);
            id = prefs.getString("installation_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("installation_id", id).commit();
            }
        }
        return id;
    }
}
