/*
 * Maps an ordered broadcast's result code to an action: 0 (RESULT_CANCELED) runs postGameAction,
 * -1 (RESULT_OK) runs MainActivity.handleResultOk, and other codes are ignored.
 */
package vn.lanbevan.iwin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResultCodeReceiver2 extends BroadcastReceiver {
	final MainActivity activity;
	
	ResultCodeReceiver2(MainActivity param1) {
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
