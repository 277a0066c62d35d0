// Stands in for com.facebook.share.widget.ShareDialog of the Facebook Android SDK. It shares links
// only. The post is made by the device's Facebook user, the local user named by the system property
// facebook.user ("fbuser" by default), so it works whether or not the app is signed in, as the SDK's
// dialog does. The post id ("<user id>_<n>", as the Graph API writes them) reaches the registered
// callback on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	private static int postCount;

	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(final ShareLinkContent content) {
		final String user = System.getProperty("facebook.user", "fbuser");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (content.getContentUrl() == null) {
					callback.onError(new FacebookException("The link to share is missing"));
				} else {
					callback.onSuccess(new Sharer.Result(user + "_" + (++postCount)));
				}
			}
		});
	}
}
