/*
 * Reacts to an ordered broadcast's result code. 0 (RESULT_CANCELED) calls the activity's
 * postGameAction, -1 (RESULT_OK) calls MainActivity.handleResultOk, and any other code is ignored.
 */
package vn.lanbevan.iwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ExitResultReceiver extends BroadcastReceiver {
	final MainActivity activity;
	
	ExitResultReceiver(MainActivity param1) {
		super();
		this.activity = param1;
	}
	
	public final void onReceive(Context param1, Intent param2) {
		switch(this.getResultCode()) {
		case 0:
			this.activity.postGameAction();
			break;
		case -1:
			MainActivity.handleResultOk(this.activity);
			break;
		}
	}
}
