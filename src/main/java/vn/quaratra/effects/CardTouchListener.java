/*
 * Turns single-pointer touches into CardListener calls. touchDown records the start point,
 * touchDragged reports whole-number deltas from the previous point, and touchUp ends the drag,
 * hides the shared ghost and detaches the shared drag card.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class CardTouchListener extends InputListener {
	
	final Card card;
	
	CardTouchListener(Card card) {
		this.card = card;
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int
			pointer, int button) {
		
		if (pointer > 0) { // multi-touch not supported
			return false;
		}
		
		card.moveTo(x, y);
		card.touchStart.set(x, y);
		
		// Returning true claims the touch, so this listener receives the drag and up events.
		return true;
	}
	
	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {

		if (pointer > 0) { // multi-touch not supported
			return;
		}

		if (card.dragging == false) {
			card.dragging = true;
		}

		if (card.listener != null) {
			card.listener.onDragged(
				card,
				(int) (x - card.lastTouch.x),
				(int) (y - card.lastTouch.y)
			);
		}
		
		card.lastTouch.set(x, y);
	}
	
	@Override
	public void touchUp(InputEvent event, float x, float y, int
			pointer, int button) {
		
		if (pointer > 0) { // multi-touch not supported
			return;
		}

		card.dragging = false;
		Card.dragGhost.setVisible(false);
		if (card.listener != null) {
			card.listener.onDropped(card, Card.dragCard);
		}
		card.touchStart.set(0, 0);
		Card.dragCard.remove();
	}
}
