/*
 * One-shot action that restores unit scale and sets y to the board panel top for the first sprite
 * of each held pile, stepping by cardsPerPile.
 */
package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

/** Reset cards in slots: scales and y */
final class ResetCardScalesAction extends Action {
	final CardTableScreen board;

	ResetCardScalesAction(final CardTableScreen board) {
		super();

		this.board = board;
	}

	@Override
	public final boolean act(final float delta) {
		for (int i = 0; i < board.cardCounts[0]; i++) {
			final Card card = board.cardSprites[CardTableScreen.cardsPerPile * i];
			card.setScale(1);
			card.setY(board.boardPanel.getTop());
		}

		return true;
	}
}
