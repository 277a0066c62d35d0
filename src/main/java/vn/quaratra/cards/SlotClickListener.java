package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

/** Click listener for the card slot at the given index; negative indexes are ignored. */

final class SlotClickListener extends ClickListener {

	final CardTableScreen board;
	final int index;

	SlotClickListener(final CardTableScreen board, final int slot) {
		super();

		this.board = board;
		this.index = slot;
	}

	@Override
	public final void clicked(final InputEvent event, final float x, final float y) {
		if (index >= 0) {
			GameController.queryCount(SoundType.CLICK);
			board.requestOpenCards(index);
		}
	}
}
