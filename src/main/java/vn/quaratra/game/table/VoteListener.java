/*
 * Callback for a chat vote: it forwards the message to the table and, when the voter is the
 * current user, keeps the value as the table's selectedCount.
 */
package vn.quaratra.game.table;

import vn.quaratra.services.SoundManager;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class VoteListener implements ActionCallback {
	final TienLenScreen table;

	final int playerIndex;
	final int value;
	final String text;

	VoteListener(TienLenScreen table, int playerIndex, int value, String text) {
		this.table = table;
		this.playerIndex = playerIndex;
		this.value = value;
		this.text = text;
	}

	@Override
	public final void actionPerformed(Object arg0) {
		table.onChatMessage(playerIndex, value, text);
		if (playerIndex == GameController.currentUser.tableId) {
			table.selectedCount = value;
			// After the game has ended, a positive value calls onWin and a negative one onLose,
			// each resetting selectedCount to 0; zero only plays the VOTAY sound.
			if(table.isEnded) {
				if(table.selectedCount>0){
					table.onWin();
					table.selectedCount =0;
				}
				else if (table.selectedCount<0){
					table.onLose();
					table.selectedCount = 0;
				} else {
					GameController.queryCount(SoundManager.SoundType.VOTAY);
				}
			}
		}
	}
}
