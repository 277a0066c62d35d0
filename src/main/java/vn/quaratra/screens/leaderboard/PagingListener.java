/*
 * Handles pulls on the paged list. A top pull lifts the page limit and requests page 0; a bottom
 * pull requests the next page. The mode decides whether the richest request or the per-server
 * strongest request is sent.
 */
package vn.quaratra.screens.leaderboard;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh;

final class PagingListener implements PullRefresh.RefreshCallback {

	final LeaderboardScreen2 screen;

	PagingListener(LeaderboardScreen2 p_screen) {
		screen = p_screen;
	}

	@Override
	public final void onRefresh() {
		screen.pageCount = Integer.MAX_VALUE;
		switch (screen.mode) {
		case RICHEST:
			screen.pageIndex = 0;
			GlobalService.sendCommand31(0);
			break;
		default:
			screen.pageIndex = 0;
			GlobalService.sendIntByte(0, screen.serverFilter);
			break;
		}
	}

	@Override
	public final void onLoadMore() {
		// With pageCount at 4, pages up to 3 can be requested; once pageIndex reaches 3 no request
		// is sent.
		if (screen.pageIndex + 1 < screen.pageCount) {
			switch (screen.mode) {
			case RICHEST:
				GlobalService.sendCommand31(++screen.pageIndex);
				break;
			default:
				GlobalService.sendIntByte(++screen.pageIndex, screen.serverFilter);
				break;
			}
		} else {
			// no page is left to ask for, so no reply will close the footer
			screen.bothList.stopRefreshing();
		}
	}
}
