package vn.lanbevan.iwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Google Play's install referrer ("providerid=...&refcode=...&clientid=...&subid=...
 * &channel=...") once the app is installed, and keeps it in the app's preferences, since the game
 * may not run yet. The Android Platform's getPendingText reads it back through getReferrer.
 */
public final class InstallReferrerReceiver extends BroadcastReceiver {
    static final String PREFS_NAME = "install_referrer";
    static final String KEY_REFERRER = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.android.vending.INSTALL_REFERRER".equals(intent.getAction())) {
            String referrer = intent.getStringExtra("referrer");
            if (referrer != null) {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                        .putString(KEY_REFERRER, referrer).commit();
            }
        }
    }

    /** The stored install referrer, or null when none came. */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_REFERRER, null);
    }
}
