/*
 * Passes the selected tab index, which must be an Integer, to showList so the matching list
 * becomes visible.
 */
package vn.quaratra.screens.leaderboard;

import vn.me.ui.widget.ActionCallback;

final class PageSizeListener implements ActionCallback {

	final LeaderboardScreen2 screen;

	PageSizeListener(LeaderboardScreen2 p_screen) {
		screen = p_screen;
	}

	@Override
	public final void actionPerformed(Object filter) {
		screen.showList((Integer) filter);
	}
}
