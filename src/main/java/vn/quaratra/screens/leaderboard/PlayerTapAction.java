/*
 * Opens a player's profile from a tapped row: calls sendClick, shows the loading dialog and
 * requests the profile by the player's tableId. The tapped object must be a Player.
 */
package vn.quaratra.screens.leaderboard;

import vn.quaratra.models.Player;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class PlayerTapAction implements ActionCallback {

	final LeaderboardScreen2 screen;

	PlayerTapAction(LeaderboardScreen2 p_screen) {
		screen = p_screen;
	}

	@Override
	public final void actionPerformed(Object p_item) {
		GameController.sendClick();
		DialogUtils.showLoading();
		GlobalService.requestProfile(((Player) p_item).tableId);
	}

}
