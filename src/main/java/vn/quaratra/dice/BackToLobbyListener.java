/*
 * Clicking this callback switches the screen manager to its secondary screen and leaves the dice
 * game. The dice screen wires it to the player row's toggle.
 */
package vn.quaratra.dice;

import vn.quaratra.screens.ScreenManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class BackToLobbyListener implements ActionCallback {
	final DiceGameScreen screen;

	BackToLobbyListener(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object data) {
		ScreenManager screenManager = GameController.screenManager;
		SlideDirection fromRight = SlideDirection.fromRight;
		screenManager.showSecondaryScreen();
	}
}
