/*
 * Returns a card to a neutral state: no pending actions, no rotation, CARD_WIDTH by CARD_HEIGHT,
 * unit scale, full opacity and face up. It then detaches the card from its parent.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class ResetCardAction extends Action {
	final GameTable table;
	final Card card;

	ResetCardAction(final GameTable game, final Card target){
		super();
		table = game;
		card = target;
	}

	@Override
	public final boolean act(final float delta){
		card.clearActions();
		card.setRotation(0);
		card.setSize(GameTable.CARD_WIDTH, GameTable.CARD_HEIGHT);
		card.setScale(1);
		card.getColor().a = 1;
		card.setFaceUp(true);
		card.remove();
		return true;
	}
}
