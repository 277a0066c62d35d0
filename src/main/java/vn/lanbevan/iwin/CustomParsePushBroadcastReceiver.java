/*
 * Reads the push's JSON from the KEY_PUSH_DATA extra, takes its alert text and posts a
 * ShowAlertRunnable to the main looper so the dialog is built on the UI thread. With no data, bad
 * JSON or no alert, nothing is shown.
 */
package vn.lanbevan.iwin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a received push's "alert" text in an alert dialog (ShowAlertRunnable) instead of a
 * notification.
 */
public class CustomParsePushBroadcastReceiver extends ParsePushBroadcastReceiver {

    @Override
    protected void onPushReceive(Context context, Intent intent) {
        String message = null;
        String json = intent.getStringExtra(KEY_PUSH_DATA);
        if (json != null) {
            try {
                // The null fallback makes a missing alert give null, so the check below skips the
                // dialog.
                message = new JSONObject(json).optString("alert", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (message != null) {
            new Handler(Looper.getMainLooper()).post(new ShowAlertRunnable(this, context, message));
        }
    }
}
