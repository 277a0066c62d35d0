/*
 * Builds a Graph "me" request from the current access token, limits the fields returned to id,
 * name, link and email, and starts it asynchronously. MeRequestCallback receives the response and
 * answers this runnable's callback.
 */
package vn.lanbevan.iwin;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;

final class MeRequestRunnable implements Runnable {
	final FacebookManager parent;
	final vn.me.ui.widget.Callback callback;

	MeRequestRunnable(FacebookManager parent, vn.me.ui.widget.Callback callback) {
		this.parent = parent;
		this.callback = callback;
	}

	public final void run() {
		GraphRequest localGraphRequest = GraphRequest.newMeRequest(
				AccessToken.getCurrentAccessToken(), new MeRequestCallback(this));
		Bundle localBundle = new Bundle();
		localBundle.putString("fields", "id,name,link,email");
		localGraphRequest.setParameters(localBundle);
		localGraphRequest.executeAsync();
	}
}
