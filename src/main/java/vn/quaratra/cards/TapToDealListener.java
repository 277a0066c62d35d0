package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.network.GlobalService;

/** On a single tap, while it is the banker's turn and fewer than five cards are held, sends the deal request. */

final class TapToDealListener extends ActorGestureListener {
	final CardTableScreen board;

	TapToDealListener(final CardTableScreen board) {
		super();
		this.board = board;
	}

	@Override
	public final void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
		// Five held cards is the limit, and no request is sent at that count.
		if (count == 1 && board.bankerTurn && board.cardCounts[0] < 5) {
			GlobalService.sendByteCommand(board.gameId, board.roomId, (byte) 0);
			board.rubButton.clearActions();
			// Clearing the turn blocks repeat requests until StartDealAction sets bankerTurn
			// again.
			board.bankerTurn = false;
		}
	}
}
