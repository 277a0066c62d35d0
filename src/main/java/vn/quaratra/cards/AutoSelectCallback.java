/*
 * Callback that opens the rub layer for the first pile whose top sprite still has a negative
 * value, pairing it with that pile's pending card, then stops the rub button's actions.
 */
package vn.quaratra.cards;

import vn.me.ui.widget.ActionCallback;

final class AutoSelectCallback implements ActionCallback {

	final CardTableScreen board;

	AutoSelectCallback(final CardTableScreen screen) {
		this.board = screen;
	}

	@Override
	public final void actionPerformed(final Object parameter) {
		int i = 0;

		for (i = 0; i < board.cardCounts[0]; i++) {
			if (board.cardSprites[CardTableScreen.cardsPerPile * i].value < 0) {
				board.showRubLayer(board.cardSprites[CardTableScreen.cardsPerPile * i], board.pendingCards[i]);
				break;
			}
		}

		board.rubCardButton.clearActions();
	}
}
