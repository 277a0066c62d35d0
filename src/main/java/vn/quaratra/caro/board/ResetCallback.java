/*
 * A callback that, whenever triggered, sends command 27 for the board's gameId and roomId through
 * BoardRequests and ignores its argument.
 */
package vn.quaratra.caro.board;

import vn.quaratra.board.BoardRequests;
import vn.me.ui.widget.ActionCallback;

final class ResetCallback implements ActionCallback {
	final CaroGameScreen board;

	ResetCallback(final CaroGameScreen screen){
		board = screen;
	}

	@Override
	public final void actionPerformed(final Object arg0){
		BoardRequests.sendCommand27(board.gameId, board.roomId);
	}
}
