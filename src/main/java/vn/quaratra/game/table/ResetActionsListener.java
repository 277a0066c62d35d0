package vn.quaratra.game.table;

import vn.me.ui.widget.ActionCallback;

/**
 * Restores the action buttons, then stops the auto-select button's running actions.
 */
final class ResetActionsListener implements ActionCallback {
	final TienLenScreen table;

	ResetActionsListener(TienLenScreen table) {
		this.table = table;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		table.resetActionButtons();
		table.autoSelectButton.clearActions();
		return;
	}	
}
