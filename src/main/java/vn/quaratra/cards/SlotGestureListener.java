package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/** Slot listener: a single tap or a moderate fling acts on the slot, a double tap or a fast fling triggers the quick selection. */

final class SlotGestureListener extends ActorGestureListener {

	final CardTableScreen board;
	final int index;

	SlotGestureListener(final CardTableScreen board, final int slot) {
		super();

		this.board = board;
		this.index = slot;

	}

	@Override
	public final void fling(final InputEvent event, final float velocityX, final float velocityY, final int button) {
		float velocity = Math.abs(velocityX);

		// Only horizontal speed counts. A speed of 100 or below is ignored, a speed between 100
		// and 500 acts like a single tap, and 500 or more triggers quick select.
		if (velocity > 100 && velocity < 500) {
			board.revealCard(index);
		} else if (velocity >= 500) {
			board.syncSliderToMoney();
		}
	}

	@Override
	public final void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
		// Tap counts above two do nothing.
		if (count == 1) {
			board.revealCard(index);
		} else if (count == 2) {
			board.syncSliderToMoney();
		}
	}
}
