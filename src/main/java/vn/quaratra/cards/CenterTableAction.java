/*
 * One-shot action that shifts every deck card by half the board width less half a card, and by
 * minus a quarter of the space above the panel top less half a card, then centers the rub button
 * on the first deck card; moveBy is relative, so each run shifts again.
 */
package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActorUtils;

/** Shifts the deck cards by an offset computed from the board size. */

final class CenterTableAction extends Action {
	final CardTableScreen board;

	CenterTableAction(final CardTableScreen board) {
		super();

		this.board = board;
	}

	@Override
	public final boolean act(final float delta) {
		float dX = board.boardLayer.getWidth() / 2 - CardTableScreen.cardBaseWidth / 2.0f;
		float dY = (-(board.boardLayer.getHeight() - board.boardPanel.getTop())) / 4 - CardTableScreen.cardBaseHeight / 2.0f;

		int i = 0;

		for (i = board.deckCards.length - 1; i >= 0; i--) {
			board.deckCards[i].moveBy(dX, dY);
		}

		ActorUtils.centerActor(board.rubButton, board.deckCards[0].getX() + board.deckCards[0].getWidth() / 2, board.deckCards[0].getY() + board.deckCards[0].getHeight() / 2);

		return true;
	}
}
