/*
 * A deferred deal. When run, it passes the stored card array to dealCards on the pileSlots entry
 * at index seat, reaching the table through the parent StartTurnAction, and finishes in one act.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Array;

final class DealCardsAction extends Action {
	final StartTurnAction parent;
	final int seat;
	final Array cards;

	DealCardsAction(final StartTurnAction action, final int i, final Array card){
		super();
		parent = action;
		seat = i;
		cards = card;
	}

	@Override
	public final boolean act(final float delta){
		parent.table.pileSlots[seat].dealCards(cards);
		return true;
	}
}
