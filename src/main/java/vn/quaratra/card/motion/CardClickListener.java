/*
 * A click listener tied to one card on one table: any click on the card hands that card to the
 * table's access$2800 handler.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.effects.Card;

final class CardClickListener extends ClickListener {
	final GameTable table;
	final Card card;

	/**
	 * Both references are fixed at construction, so each listener serves exactly one card.
	 */
	CardClickListener(final GameTable game, final Card king){
		super();
		table = game;
		card = king;
	}

	/**
	 * Forwards to GameTable.access$2800 (selectCard); the click position is ignored.
	 */
	@Override
	public final void clicked(final InputEvent ev, final float x, final float y){
		GameTable.access$2800(table, card);
	}
}
