/*
 * On a top pull of the top list, sends the richest or the strongest top request according to the
 * mode, the strongest one carrying serverFilter. Guests and logged-out users send nothing, and
 * bottom loading does nothing.
 */
package vn.quaratra.screens.leaderboard;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh;
import vn.lanbevan.iwin.GameController;

final class TopRefreshListener implements PullRefresh.RefreshCallback {

	final LeaderboardScreen2 screen;

	TopRefreshListener(LeaderboardScreen2 p_screen) {
		screen = p_screen;
	}

	@Override
	public final void onRefresh() {
		switch (screen.mode) {
		case RICHEST:
			if (!GameController.isGuestOrNotLoggedIn()) GlobalService.sendCommand16();
			break;
		default:
			if (!GameController.isGuestOrNotLoggedIn())
				GlobalService.sendSubCommandInt(screen.serverFilter);
			break;
		}
	}

	@Override
	public final void onLoadMore() {}

}
