package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Auto-select: raises the cards that beat the table, then stops the auto-select button's running actions.
 */
final class ResetActionsListener implements ActionCallback {
	final TienLenScreen table;

	ResetActionsListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		TienLenScreen.checkCanFire(table);
		table.autoSelectButton.clearActions();
		return;
	}	
}
