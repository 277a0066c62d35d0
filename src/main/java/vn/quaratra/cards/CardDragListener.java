/*
 * Gesture listener for the rub layer. Panning moves the card back over the front, and once the
 * back is dragged far enough the card is set to seat. On release the layer is removed and the next
 * pile with a negative top value is offered; if none remain, the rub button is hidden.
 */
package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;

/** Drags the back of the rubbed card over its front and sets the card once it is moved far enough. */

final class CardDragListener extends ActorGestureListener {
	final CardTableScreen board;
	final Card card;
	final byte seat;

	CardDragListener(final CardTableScreen board, final Card card, final byte seat) {
		// The arguments are half tap square size 0, tap count interval 0.1 s, long press duration
		// 1 s and max fling delay 1 s.
		super(0f, 0.1f, 1f, 1f);
		this.board = board;
		this.card = card;
		this.seat = seat;
	}

	@Override
	public final void pan(final InputEvent event, final float x, final float y, final float deltaX, final float deltaY) {
		super.pan(event, x, y, deltaX, deltaY);

		board.rubCardBack.moveBy(deltaX, deltaY);

		// Sets the card only if it does not already hold seat. For a 100-wide front, the back must
		// move more than 25 right or at least 80 left; vertically, more than a quarter height
		// down, or height minus a fifth of width up.
		if (card.value != seat
				&& (board.rubCardBack.getX() - board.rubCardFront.getX() > board.rubCardFront.getWidth() / 4
						|| board.rubCardFront.getY() - board.rubCardBack.getY() > board.rubCardFront.getHeight() / 4
						|| board.rubCardFront.getX() - board.rubCardBack.getX() >= board.rubCardFront.getWidth() - board.rubCardFront.getWidth()
								/ 5 || board.rubCardBack.getY() - board.rubCardFront.getY() >= board.rubCardFront.getHeight()
								- board.rubCardFront.getWidth() / 5)) {
			card.setCard(seat, 2);
		}
	}

	@Override
	public final void touchUp(final InputEvent event, final float x, final float y, final int pointer, final int button) {
		super.touchUp(event, x, y, pointer, button);

		board.rubLayer.remove();

		int i = 0;

		for (i = 0; i < board.cardCounts[0]; i++) {
			if (board.cardSprites[CardTableScreen.cardsPerPile * i].value < 0) {
				board.rubCardButton.setText(Strings.get(648));
				board.showRubLayer(board.cardSprites[CardTableScreen.cardsPerPile * i], board.pendingCards[i]);
				break;
			}
		}

		if (i >= board.cardCounts[0]) {
			board.rubCardButton.setVisible(false);
			board.updateRubCardButton();
		}
	}
}
