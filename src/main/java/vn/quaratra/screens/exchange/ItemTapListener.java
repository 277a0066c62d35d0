/*
 * Gesture listener on the history list that forwards single taps, passing the tapped actor's user
 * object to the panel's empty callback.
 */
package vn.quaratra.screens.exchange;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ItemTapListener extends ActorGestureListener {
	final ExchangePanel panel;

	ItemTapListener(final ExchangePanel exchangePanel) {
		this.panel = exchangePanel;
	}

	@Override
	public void tap(InputEvent event, float x, float y, int count, int button) {
		// Double taps and other multi-taps are ignored.
		if (count != 1) {
			return;
		}
		this.panel.emptyListener.actionPerformed(event.getTarget()
				.getUserObject());
	}

}
