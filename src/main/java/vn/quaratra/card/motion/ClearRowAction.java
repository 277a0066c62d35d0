/*
 * Empties the layout at once. It clears the row's card list and detaches every child actor of the
 * group, and it reports completion on its first act call.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class ClearRowAction extends Action {
	final CardLayout row;

	ClearRowAction(final CardLayout layout){
		super();
		row = layout;
	}

	@Override
	public final boolean act(final float delta){
		row.cards.clear();
		for (final Card card : row.cards){
			if (card != null){
				card.clearActions();
				card.remove();
			}
		}
		row.clearChildren();
		return true;
	}
}
