/*
 * Moves one card into the rack in a single frame. It disables the card, which switches its gesture
 * listener on, sizes it to a hand cell centred on its origin, adds it to the row and the list, and
 * lays the row out. Then it runs nextAction once with zero delta.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.utils.Layout;

import vn.quaratra.screens.WidgetFactory;

/**
 * Action that adds a card to the rack row.
 */
final class PlaceCardAction extends Action {
	final DominoRack owner;
	final Action nextAction;
	final Domino card;

	PlaceCardAction(DominoRack paramDominoRack, Domino paramDomino,
			Action paramAction) {
		super();
		this.owner = paramDominoRack;
		this.card = paramDomino;
		this.nextAction = paramAction;
	}
	
	@Override
	public final boolean act(float delta)
	{
		card.setEnabled(false);
		card.setSize(owner.handWidth, owner.handHeight);
		card.setOrigin(owner.handWidth / 2.0f, owner.handHeight / 2.0f);
		owner.row.addActor(card);
		WidgetFactory.packLayout((Layout) owner.row);
		owner.dominoes.add(card);
		owner.layoutRow();
		// Decrements placedCount without letting it go below zero; a count of 0 becomes -1 and is
		// clamped back to 0.
		owner.placedCount = Math.max(0, --owner.placedCount);
		if (nextAction != null) {
			nextAction.act(0.0f);
		}
		return true;
	}
}
