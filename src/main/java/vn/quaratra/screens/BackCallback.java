/*
 * Runs when the register screen is left: it resets the screen's moving parts and returns to
 * whichever screen should come next.
 */
package vn.quaratra.screens;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;
import vn.me.ui.widget.ActionCallback;

final class BackCallback implements ActionCallback {
	final RegisterScreen owner;

	BackCallback(RegisterScreen owner) {
		this.owner = owner;
	}

	public final void actionPerformed(Object userData) {
		// Running actions are cleared before the positions are reset, so a slide still in progress
		// cannot move the content or the bar afterwards; the bar is parked at the screen height.
		this.owner.contentGroup2.clearActions();
		this.owner.bottomBar.clearActions();
		this.owner.contentGroup2.setY(0.0f);
		this.owner.bottomBar.setY(this.owner.getHeight());
		// A register screen opened from a game pops back to it and clears the flag; otherwise an
		// active game screen is switched to, and with none the screen manager slides in from the
		// left.
		if (this.owner.fromGameScreen) {
			GameController.serviceHub.popScreen();
			this.owner.fromGameScreen = false;
		} else if (GameController.currentGameScreen != null) {
			GameController.serviceHub.switchScreen(GameController.currentGameScreen, false);
		} else {
			GameController.screenManager.showScreen(SlideDirection.fromLeft);
			GameController.isAccountReady();
		}
	}
}
