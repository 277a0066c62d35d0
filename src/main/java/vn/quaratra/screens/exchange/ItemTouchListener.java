/*
 * Gesture listener attached to each exchange card; lifting a touch on the card opens that card's
 * confirm dialog, which can lead on to the card request.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ItemTouchListener extends ActorGestureListener {
	final FrequencyTable table;
	final FrequencyTable.ItemCard card;

	ItemTouchListener(FrequencyTable table, FrequencyTable.ItemCard card) {
		this.table = table;
		this.card = card;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		this.card.confirmExchange();
		super.touchDown(event, x, y, pointer, button);
	}

}
