/*
 * Drag-to-peek gesture on a hidden card. Panning moves the hidden-card image; once it leaves the
 * thresholds the real card is flipped to its expected value and the three values are sent.
 * Releasing removes the card layer and offers the next unknown card.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;
import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class DragCardListener extends ActorGestureListener {
	final BaiCaoScreen table;
	final Card card;
	final byte expectedState;

	DragCardListener(BaiCaoScreen table, Card card, byte expectedState) {
		// Arguments are half tap square size, tap count interval, long press duration and max
		// fling delay; a zero tap square turns any movement into a pan.
		super(0.0F, 0.1F, 1.0F, 1.0F);
		this.table = table;
		this.card = card;
		this.expectedState = expectedState;
	}

	@Override
	public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
		super.pan(event, x, y, deltaX, deltaY);
		table.hiddenCard.moveBy(deltaX, deltaY);
		// The flip fires once, because after setCard the value equals expectedState. The
		// thresholds are right beyond a quarter width, down beyond a quarter height, left at least
		// 4/5 width, or up at least height minus width/5. With width 100, that is right > 25 or
		// left ≥ 80.
		if (card.value != expectedState) {
			if (table.hiddenCard.getX() - table.revealedCard.getX() > table.revealedCard.getWidth() / 4.0F
					|| table.revealedCard.getY() - table.hiddenCard.getY() > table.revealedCard.getHeight() / 4.0F
					|| table.revealedCard.getX() - table.hiddenCard.getX() >= table.revealedCard.getWidth()
							- table.revealedCard.getWidth() / 5.0F
					|| table.hiddenCard.getY() - table.revealedCard.getY() >= table.revealedCard.getHeight()
							- table.revealedCard.getWidth() / 5.0F) {
				GameController.queryCount(SoundManager.SoundType.LATBAI);
				card.setCard(expectedState, 2);
				// Read after setCard, so the newly flipped value is part of what is sent.
				byte[] cards = new byte[] { table.cards[table.mySeatIndex].value,
						table.cards[BaiCaoScreen.seatCount2 + table.mySeatIndex].value,
						table.cards[2 * BaiCaoScreen.seatCount2 + table.mySeatIndex].value };
				BoardRequests.sendBoardBytes(table.gameId, table.roomId, cards);
			}
		}
	}

	@Override
	public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		super.touchUp(event, x, y, pointer, button);
		// The peek layer is removed on each release, whether or not a flip happened.
		table.cardLayer.remove();
		int revealedCount;
		// Finds the first card of the seat still negative, relabels the button and shows that card
		// with its entry in cardValues; with cards 0 and 1 known, card 2 is shown next.
		for (revealedCount = 0; revealedCount < 3; ++revealedCount) {
			if (table.cards[BaiCaoScreen.seatCount2 * revealedCount + table.mySeatIndex].value < 0) {
				table.revealButton.setText(Strings.get(648));
				table.showRevealedCard(table.cards[BaiCaoScreen.seatCount2 * revealedCount + table.mySeatIndex],
						table.cardValues[revealedCount]);
				break;
			}
		}

		// revealedCount reaches 3 only when no card was negative, so the button is hidden.
		if (revealedCount >= 3) {
			table.revealButton.setVisible(false);
		}

	}
}
