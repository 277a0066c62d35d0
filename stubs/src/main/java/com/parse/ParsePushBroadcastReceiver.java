// Stands in for com.parse.ParsePushBroadcastReceiver of the Parse Android SDK: the base of the
// app's push receiver. A push arrives as the broadcast "com.parse.push.intent.RECEIVE" whose extra
// "com.parse.Data" holds the push's JSON; it is handed to onPushReceive.
package com.parse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ParsePushBroadcastReceiver extends BroadcastReceiver {
	public static final String KEY_PUSH_DATA = "com.parse.Data";
	public static final String ACTION_PUSH_RECEIVE = "com.parse.push.intent.RECEIVE";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_PUSH_RECEIVE.equals(intent.getAction())) {
			onPushReceive(context, intent);
		}
	}

	protected abstract void onPushReceive(Context context, Intent intent);
}
