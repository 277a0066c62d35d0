package vn.quaratra.tournament.ui;

import vn.me.ui.widget.ActionCallback;

/**
 * Runs once the server has taken game 30: the tournament screen asks for the assets of its
 * tables, as the room screen does for the other games.
 */
final class TableAssetsCallback implements ActionCallback {
	final TournamentScreen screen;

	TableAssetsCallback(TournamentScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object source) {
		screen.requestGameInfo();
	}
}
