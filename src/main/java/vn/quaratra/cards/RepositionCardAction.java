package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

/** Set the card position to board top */
final class RepositionCardAction extends Action {
	final CardTableScreen board;
	final Card card;

	RepositionCardAction(final CardTableScreen board, final Card card) {
		super();

		this.board = board;
		this.card = card;
	}

	@Override
	public final boolean act(final float delta) {
		board.updateRubCardButton();
		// The y value is set after updateRubCardButton, so the board top overrides any y that call
		// applied.
		card.setY(board.boardPanel.getTop());

		return true;
	}
}
