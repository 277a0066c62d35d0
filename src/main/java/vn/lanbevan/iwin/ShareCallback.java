/*
 * Receives the outcome of a share and hands each case to the Gdx thread. A success goes to
 * ShareSuccessRunnable with its result, an error goes to ExceptionFailNotifier with the exception,
 * and a cancel goes to NullFailNotifier.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class ShareCallback implements FacebookCallback {
	final FacebookManager manager;

	ShareCallback(FacebookManager parent) {
		this.manager = parent;
	}

	public final void onSuccess(Object object) {
		// The raw callback type requires this cast, and any object that is not a Sharer.Result
		// would throw ClassCastException here.
		Sharer.Result result = (Sharer.Result) object;
		Gdx.app.postRunnable(new ShareSuccessRunnable(this, result));
	}

	public final void onError(FacebookException e) {
		Gdx.app.postRunnable(new ExceptionFailNotifier(this, e));
	}

	public final void onCancel() {
		Gdx.app.postRunnable(new NullFailNotifier(this));
	}
}
