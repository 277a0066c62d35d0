/*
 * Broadcast receiver that acts only on result codes 1 through 4, each of which calls
 * postGameAction on the activity. Any other result code is ignored.
 */
package vn.lanbevan.iwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResultCodeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    ResultCodeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(Context context, Intent intent) {
        switch (getResultCode()) {
            case 1:
            case 2:
            case 3:
            case 4:
                this.activity.postGameAction();
                break;
            default:
                break;
        }
    }
}
