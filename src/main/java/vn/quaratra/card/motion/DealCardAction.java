/*
 * The final step of a dealt card's animation. It places the card in the row, as child and list
 * entry, one spacing right of the last card, or at (0, 0) in an empty row.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class DealCardAction extends Action {
	final CardLayout row;
	final Card card;

	DealCardAction(final CardLayout layout, final Card target){
		super();
		row = layout;
		card = target;
	}

	@Override
	public final boolean act(final float delta){
		float x = 0;
		float y = 0;
		// Example: the last card is at x=40 with spacing 12, so the new card goes to x=52 at the
		// same y.
		if (row.cards.size > 0){
			final Card last = row.cards.peek();
			x = last.getX() + row.spacing;
			y = last.getY();
		}
		card.setPosition(x, y);
		row.addActor(card);
		row.cards.add(card);
		return true;
	}
}
