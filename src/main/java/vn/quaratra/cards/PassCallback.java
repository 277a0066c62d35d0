/*
 * Callback that sends byte command 1 for the screen's game and room, then clears the done button's
 * actions.
 */
package vn.quaratra.cards;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class PassCallback implements ActionCallback {

	final CardTableScreen board;

	PassCallback(final CardTableScreen screen) {
		this.board = screen;
	}

	@Override
	public final void actionPerformed(final Object parameter) {
		GlobalService.sendByteCommand(board.gameId, board.roomId, (byte) 1);
		board.doneButton.clearActions();
	}
}
