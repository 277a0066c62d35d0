/*
 * Turns gestures on a card slot into table actions: a slower horizontal fling or a single tap
 * flips that slot, while a fast fling or a double tap triggers an automatic swap.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class SlotGestureListener extends ActorGestureListener {
	final BaiCaoScreen table;
	final int slot;

	SlotGestureListener(BaiCaoScreen table, int slot) {
		this.table = table;
		this.slot = slot;
	}

	@Override
	public final void fling(InputEvent event, float velocityX, float velocityY, int button) {
		// Only horizontal speed counts; up to 100 nothing happens, 300 flips the card and 800
		// swaps.
		float vel = Math.abs(velocityX);
		if (vel > 100.0F && vel < 500.0F) {
			table.flipCard(slot);
		} else if (vel >= 500.0F) {
			table.autoSwap();
		}
	}

	@Override
	public final void tap(InputEvent event, float x, float y, int count, int button) {
		// Tap counts above two are ignored.
		if (count == 1) {
			table.flipCard(slot);
		} else if (count == 2) {
			table.autoSwap();
		}
	}
}
