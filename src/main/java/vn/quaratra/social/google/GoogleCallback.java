/*
 * Receives the platform's sign-in outcome and reposts it to the application thread as a
 * GoogleSuccessTask or a GoogleFailTask.
 */
package vn.quaratra.social.google;

import com.badlogic.gdx.Gdx;
import vn.me.ui.widget.Callback;

final class GoogleCallback implements Callback {
	@Override
	public final void onFail(final Object errorCode) {
		Gdx.app.postRunnable(new GoogleFailTask(this, errorCode));
	}

	@Override
	public final void onSucceed(final Object result) {
		Gdx.app.postRunnable(new GoogleSuccessTask(this, result));
	}
}
