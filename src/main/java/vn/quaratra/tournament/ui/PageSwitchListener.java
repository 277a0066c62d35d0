package vn.quaratra.tournament.ui;

import vn.me.ui.widget.ActionCallback;

/**
 * The tab bar raises the selected tab's index, which is the page to show.
 */
final class PageSwitchListener implements ActionCallback {
	final TournamentScreen screen;

	PageSwitchListener(TournamentScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object index) {
		screen.showPage((Integer) index);
	}
}
