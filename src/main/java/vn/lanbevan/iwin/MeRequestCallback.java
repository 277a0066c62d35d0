/*
 * Handles the Graph "me" response for the request that MeRequestRunnable starts. When a profile
 * comes back, its email and id go to FacebookHelper, and the callback succeeds with the current
 * access token string. Without a profile, a failure carrying the response error is posted to the
 * Gdx thread. In both cases the owner's pending callback is cleared afterwards, but only if it is
 * the callback just answered.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import iwin.vn.json.message.facebook.FacebookMyInfo;

import org.json.JSONObject;

import vn.quaratra.social.facebook.FacebookHelper;

final class MeRequestCallback implements GraphRequest.GraphJSONObjectCallback {
	final MeRequestRunnable parent;

	MeRequestCallback(MeRequestRunnable parent) {
		this.parent = parent;
	}

	public final void onCompleted(JSONObject me, GraphResponse response) {
		// A failed request brings no profile: the sign-in fails with the request's error, on the Gdx
		// thread as the other failures.
		if (me == null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					parent.callback.onFail(response.getError());
				}
			});
		} else {
			FacebookMyInfo localFacebookMyInfo = new FacebookMyInfo();
			localFacebookMyInfo.email = me.optString("email");
			localFacebookMyInfo.id = me.optString("id");
			FacebookHelper.setMyInfo(localFacebookMyInfo);
			// The email value, read a second time, is what setToken receives.
			FacebookHelper.setToken(me.optString("email"));
			parent.callback.onSucceed(AccessToken.getCurrentAccessToken().getToken());
		}
		// The check compares by identity, so a different callback set on the owner in the meantime
		// is left in place.
		if (parent.callback == parent.parent.pendingCallback) {
			parent.parent.pendingCallback = null;
		}
	}
}
