package vn.quaratra.card.motion;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.effects.Card;

final class QueueCardAction extends Action {
	final GameTable table;
	final int seat;

	QueueCardAction(final GameTable game, final int i){
		super();
		table = game;
		seat = i;
	}

	@Override
	public final boolean act(final float delta){
		// Must run on a Card; cards with a negative value are not queued.
		if (((Card)getActor()).value >= 0){
			final GameTable.CardSlot pair = new GameTable.CardSlot();
			pair.card = (Card)getActor();
			pair.seat = seat;
			table.openPiles.add(pair);
		}
		return true;
	}
}
