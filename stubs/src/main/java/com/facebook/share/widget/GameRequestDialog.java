// Stands in for com.facebook.share.widget.GameRequestDialog of the Facebook Android SDK. A request
// needs the signed-in user (AccessToken); it goes to the ids the content names. With no recipient
// named there is nobody to pick them from, which ends like a dialog the user closed (onCancel).
// The registered callback hears of the outcome on the main thread.
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
	public static final class Result {
		private final List<String> recipients;

		Result(List<String> recipients) {
			this.recipients = recipients;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}

	private FacebookCallback<Result> callback;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
		this.callback = callback;
	}

	public boolean canShow(GameRequestContent content) {
		return content != null;
	}

	public void show(GameRequestContent content) {
		final boolean signedIn = AccessToken.getCurrentAccessToken() != null;
		final List<String> recipients = new ArrayList<String>();
		String to = content.getTo();
		if (to != null && !to.equals("null")) {
			for (String id : to.replaceAll("[\\[\\]\"]", "").split(",")) {
				if (id.trim().length() > 0) {
					recipients.add(id.trim());
				}
			}
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (!signedIn) {
					callback.onError(new FacebookException("A game request needs a signed-in user"));
				} else if (recipients.isEmpty()) {
					callback.onCancel();
				} else {
					callback.onSuccess(new Result(recipients));
				}
			}
		});
	}
}
