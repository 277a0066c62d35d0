/*
 * The last step of playCard. It puts the card one spacing right of the row's last card at the same
 * y, or at (0, 0) when the row is empty, then adds it as child and list entry.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class SlotCardAction extends Action {
	final CardLayout row;
	final Card card;

	SlotCardAction(final CardLayout layout, final Card target){
		super();
		row = layout;
		card = target;
	}

	@Override
	public final boolean act(final float delta){
		float x = 0;
		float y = 0;
		// Example: the last card is at (30, 5) with spacing 10, giving (40, 5).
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
