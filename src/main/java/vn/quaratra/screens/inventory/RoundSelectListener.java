/*
 * Stores the round count picked in the dialog's list into roundCount; if the selected item is
 * missing or is not a valid byte number, it falls back to maxRound.
 */
package vn.quaratra.screens.inventory;

import vn.me.ui.widget.ActionCallback;

final class RoundSelectListener implements ActionCallback {
	final CreateBoardDialog dialog;
	/*
	 * Constructor.
	 */
	RoundSelectListener(CreateBoardDialog createBoardDialog) {
		this.dialog = createBoardDialog;
	}
	@Override
	public void actionPerformed(Object menu) {
		try {
			dialog.roundCount = Byte.parseByte(dialog.roundList.getSelectedItem());
		}
		catch (NumberFormatException e) {
			dialog.roundCount = dialog.maxRound;
		}
	}
}
