/*
 * Forwards taps on a card to Card.fireTap, which calls the card's listener, and swallows flings.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class CardGestureListener extends ActorGestureListener {
	
	final Card card;
	
	CardGestureListener(Card card) {
		this.card = card;
	}

	@Override
	public void fling(InputEvent event, float velocityX, float velocityY,
			int button) {
		// flings are not passed on to the listener
	}

	@Override
	public void tap(InputEvent event, float x, float y, int count, int button) {
		card.fireTap();
	}
}
