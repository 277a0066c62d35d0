/*
 * Posted by d.logOut to the Gdx thread; calls og.a with a LogOutCallback that logs the result.
 */
package parse.android;

import com.parse.og;

final class LogOutRunnable implements Runnable {
	final d owner;

	LogOutRunnable(d owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		og.a(new LogOutCallback(this));

	}

}
