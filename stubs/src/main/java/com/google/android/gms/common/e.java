// Stands in for GooglePlayServicesUtil of Google Play services, under the obfuscated name the
// project writes (com.google.android.gms.common.e). The stand-in's services are always present.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class e {
	private e() {
	}

	/** isGooglePlayServicesAvailable: 0 (SUCCESS), the stand-in services being there. */
	public static int a(Context context) {
		return 0;
	}

	/** getErrorDialog: a dialog telling the user of the error code. */
	public static Dialog a(int errorCode, Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
