package vn.quaratra.game.table;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TimeoutListener implements ActionCallback {
	final TienLenScreen table;

	TimeoutListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		// Acts only for the player at turn. In timer mode 1, the turn timer is cancelled and its
		// views removed before the selected cards are fired.
		if (table.currentPlayerId == GameController.currentUser.tableId) {
			if (table.timerMode == 1) {
				table.turnTimer.cancel();
				table.timerMode =0;
				table.skipButton.setText(Strings.get(335));
				table.remove(table.turnView);
				table.remove(table.timerView);
			}
			table.fireSelected();
		}
		return;
	}
}
