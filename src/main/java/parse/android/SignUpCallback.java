/*
 * Logs the sign-up outcome under the owning d's tag, reached through the SignUpRunnable: the error
 * text when a throwable is given, a success line when it is null.
 */
package parse.android;

import com.badlogic.gdx.Gdx;
import com.parse.hs;
import com.parse.pe;

final class SignUpCallback implements pe {
	final SignUpRunnable task;

	SignUpCallback(SignUpRunnable task) {
		this.task = task;
	}

	@Override
	public final void a(Throwable throwable) {
		hs e = (hs) throwable;
		if (e != null) {
			Gdx.app.log(task.owner.tag, "signUp error " + e.toString());
		} else {
			
			Gdx.app.log(task.owner.tag, "signUp success");
		}
	}
}
