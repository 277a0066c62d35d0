/*
 * Leaves the dice game for the secondary screen when chosen. render uses it in the dialog it shows
 * once the balance has reached zero.
 */
package vn.quaratra.dice;

import vn.quaratra.screens.ScreenManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class ExitDialogListener implements ActionCallback {
	final DiceGameScreen screen;

	ExitDialogListener(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public void actionPerformed(Object data) {
		ScreenManager screenManager = GameController.screenManager;
		SlideDirection fromRight = SlideDirection.fromRight;
		screenManager.showSecondaryScreen();
	}
}
