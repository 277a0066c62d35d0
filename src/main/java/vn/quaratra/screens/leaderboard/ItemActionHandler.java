/*
 * Routes a tapped row's code to a screen through the shared GameController.screenManager. The
 * RICHEST sentinel opens the richest list, and any other byte opens the strongest list for that
 * game code.
 */
package vn.quaratra.screens.leaderboard;

import vn.quaratra.screens.ScreenManager;
import vn.lanbevan.iwin.SlideDirection;
import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class ItemActionHandler implements ActionCallback {

	final LeaderboardScreen screen;

	ItemActionHandler(LeaderboardScreen owner) {
		screen = owner;
	}

	@Override
	public void actionPerformed (Object userData) {
		String message = "actionTapGameItem: " + userData;
		// The user object is the Byte stored by GameItem.setValue.
		byte value = (Byte)userData;
		if (value == GameItem.RICHEST) {
			ScreenManager screenManager = GameController.screenManager;
			SlideDirection direction = SlideDirection.fromRight;
			screenManager.showRichest();
		} else {
			ScreenManager screenManager = GameController.screenManager;
			SlideDirection direction = SlideDirection.fromRight;
			screenManager.showStrongest(value);
		}
	}
}
