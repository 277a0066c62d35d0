/*
 * Calls the activity's postGameAction when a broadcast's result code is 1, 2, 3 or 4; every other
 * code, including 0 and -1, does nothing.
 */
package vn.lanbevan.iwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RetryCodeReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	RetryCodeReceiver(MainActivity param1) {
		super();
		this.activity = param1;
	}
	
	public final void onReceive(Context param1, Intent param2) {
		switch(this.getResultCode()) {
		case 1:
		case 2:
		case 3:
		case 4:
			this.activity.postGameAction();
			break;
		}
	}
}
