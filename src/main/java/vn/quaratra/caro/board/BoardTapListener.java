/*
 * A gesture listener on the caro board: single taps pick and confirm a move, and pinches change
 * the zoom. A tap counts only in buzzMode when lastPlayerId equals the current user's table id.
 * The first tap on an empty cell marks it pending; a second tap on that same cell sends the move
 * and locks the board.
 */
package vn.quaratra.caro.board;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.board.BoardRequests;
import vn.lanbevan.iwin.GameController;

final class BoardTapListener extends ActorGestureListener {
	final CaroGameScreen board;

	BoardTapListener(final CaroGameScreen screen){
		// Tap square half-size 20, 0.2 s between taps, 1.1 s long press, 0.15 s fling delay.
		super(20f, 0.2f, 1.1f, 0.15f);
		board = screen;
	}

	@Override
	public final void tap(final InputEvent ev, final float x, final float y, final int count, final int button){
		super.tap(ev, x, y, count, button);
		if (board.buzzMode && board.lastPlayerId == GameController.currentUser.tableId){
			if (count == 1){
				// Board y grows upward while rows count from the top. Example: height 600,
				// cellSize 40, tap at (85, 590) gives row 0 and col 2.
				final byte row = (byte)((board.boardActor.getHeight() - y) / board.cellSize);
				final byte col = (byte)(x / board.cellSize);
				// 2 marks the pending cell, -1 an empty one
				if (board.board[row][col] == 2)
				{
					// The pending mark and pending position are cleared before sending. lastRow
					// and lastCol keep the sent cell.
					board.board[row][col] = -1;
					board.pendingRow = (byte)- 1;
					board.pendingCol = (byte)- 1;
					BoardRequests.sendBoardQuad(board.gameId, board.roomId, col, row);
					board.lastRow = row;
					board.lastCol = col;
					board.initCardGame();
					board.boardActor.setTouchable(Touchable.disabled);
				}
				else if (board.board[row][col] == -1)
				{
					// Only one cell stays pending: the previous one reverts to -1 first.
					if (board.pendingRow != -1 && board.pendingCol != -1)
					{
						board.board[board.pendingRow][board.pendingCol] = -1;
					}
					board.pendingRow = row;
					board.pendingCol = col;
					board.board[row][col] = 2;
				}
			}
		}
	}

	@Override
	public final void zoom(final InputEvent ev, final float x, final float y){
		super.zoom(ev, x, y);
		// x and y are the pinch's initial and current distances, so spreading the fingers by half
		// the seatArea height raises the zoom by 0.5.
		CaroGameScreen.zoomTo(board, board.zoomLevel + (y - x) / board.seatArea.height);
	}
}
