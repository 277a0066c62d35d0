/*
 * Turns libGDX gestures on one domino into calls on the card's listener, but only while the card's
 * enabled flag is false; fling and touch-up still clear the highlight either way. Touch-down on
 * the first pointer records the start point and touch offset that pan later reads, so a pan
 * depends on the touch-down before it. Fling passes its velocities on, and a single tap counts but
 * a double tap does not. The card's public fields are state shared with the listener.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * Gesture listener for a single domino card — handles tap, fling, pan,
 * touchDown/Up, and long-press.
 */
final class CardGestureListener extends ActorGestureListener {
	final Domino card;

	CardGestureListener(Domino card) {
		// Passes the tap square half-size, tap count interval, long-press duration and maximum
		// fling delay, in the order the ActorGestureListener constructor takes them.
		super(20.0F, 0.4F, 0.7F, 0.15F);
		this.card = card;
	}

	@Override
	public final void fling(InputEvent inputevent, float velocityX,
			float velocityY, int button) {
		card.highlighted = false;
		if (!card.enabled && card.listener != null) {
			card.listener.onDrag(card, velocityX, velocityY);
		}
	}

	@Override
	public final boolean longPress(Actor actor, float x, float y) {
		boolean result = super.longPress(actor, x, y);
		if (!card.enabled && card.listener != null) {
			card.listener.onStart();
		}
		return result;
	}

	@Override
	public final void pan(InputEvent inputevent, float x, float y, float deltaX,
			float deltaY) {
		if (!card.enabled) {
			// Only the position field follows the finger, not the actor itself. Example: dragStart
			// (100, 20), offset (10, 15), touch at (40, 15) gives spacing (30, 0) and position
			// (130, 20).
			card.spacingX = x - card.dragOffset.x;
			card.spacingY = y - card.dragOffset.y;
			card.position.x = card.dragStart.x + card.spacingX;
			card.position.y = card.dragStart.y + card.spacingY;
		}
		if (!card.enabled && card.listener != null) {
			card.listener.onHover(card);
		}
	}

	@Override
	public final void tap(InputEvent inputevent, float x, float y,
			int tapCount, int button) {
		if (!card.enabled && tapCount == 1 && card.listener != null) {
			card.listener.onLeave(card);
		}
	}

	@Override
	public final void touchDown(InputEvent ev, float x, float y, int pointer,
			int button) {
		// Only the first pointer restarts a drag, so a second finger does not move the recorded
		// start point.
		if (pointer == 0) {
			if (!card.enabled) {
				card.dragStart.set(card.getX(), card.getY());
				card.position.set(card.dragStart);
				card.dragOffset.set(x, y);
				card.highlighted = true;
			}
			if (!card.enabled && card.listener != null) {
				card.listener.onSelect(card);
			}
		}
	}

	@Override
	public final void touchUp(InputEvent ev, float x, float y, int pointer,
			int button) {
		if (pointer == 0) {
			card.highlighted = false;
			if (!card.enabled && card.listener != null) {
				card.listener.onDrop(card);
			}
		}
	}
}
