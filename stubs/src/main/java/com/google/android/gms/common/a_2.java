// Stands in for ConnectionResult of Google Play services, under the obfuscated name the project
// writes (com.google.android.gms.common.a_2): why a GoogleApiClient could not connect. Its
// resolution is the account picker: on the device of the stand-in there is one Google account (see
// common.api.b), which it chooses; the activity then gets RESULT_OK under request code 1006, as
// from the picker.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class a_2 {
	/** SIGN_IN_REQUIRED */
	public static final int SIGN_IN_REQUIRED = 4;

	private final int errorCode;
	private final boolean resolvable;

	public a_2(int errorCode, boolean resolvable) {
		this.errorCode = errorCode;
		this.resolvable = resolvable;
	}

	/** hasResolution */
	public boolean a() {
		return resolvable;
	}

	/** getErrorCode */
	public int b() {
		return errorCode;
	}

	/** startResolutionForResult, request code 1006. */
	public void a(final Activity activity) throws IntentSender.SendIntentException {
		if (!resolvable) {
			throw new IntentSender.SendIntentException("No resolution for error " + errorCode);
		}
		com.google.android.gms.common.api.b.chooseDefaultAccount(true);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class,
							int.class, Intent.class);
					onActivityResult.setAccessible(true);
					onActivityResult.invoke(activity, 1006, Activity.RESULT_OK, null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	@Override
	public String toString() {
		return "ConnectionResult{statusCode=" + errorCode + ", resolution=" + resolvable + "}";
	}
}
