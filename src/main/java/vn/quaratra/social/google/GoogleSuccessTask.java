/*
 * On the application thread, resets the game session with a GoogleProfileCallback that reads this
 * task's result as the signed-in account.
 */
package vn.quaratra.social.google;

import vn.lanbevan.iwin.GameController;

final class GoogleSuccessTask implements Runnable {
	final GoogleCallback owner;
	final Object result;

	GoogleSuccessTask(GoogleCallback owner, Object result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public final void run() {
		GameController.resetSession(new GoogleProfileCallback(this));
	}
}
