/*
 * Logs the outcome of a log-out under the owning d's tag, reached through the LogOutRunnable: the
 * error text when a throwable arrives, a success line when it is null.
 */
package parse.android;

import com.badlogic.gdx.Gdx;
import com.parse.bd;
import com.parse.hs;

final class LogOutCallback implements bd {
	final LogOutRunnable task;

	LogOutCallback(LogOutRunnable task) {
		this.task = task;
	}

	@Override
	public final void a(Throwable throwable) {
		hs e = (hs) throwable;

		if (e != null) {
			Gdx.app.log(task.owner.tag, "Logout error " + e.toString());
		} else {
			Gdx.app.log(task.owner.tag, "Logout success ");
		}
	}

}
