// Stands in for com.facebook.CallbackManager of the Facebook Android SDK: what the login and the
// dialogs register their callbacks with, and what the activity hands its results to. The
// stand-in's login and dialogs answer without starting an activity, so no result is ever theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	/** Returns true when the result belonged to a Facebook login or dialog. */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	final class Factory {
		private Factory() {
		}

		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
