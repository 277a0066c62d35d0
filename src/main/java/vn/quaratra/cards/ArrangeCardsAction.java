/*
 * One-shot action that lays the first sprite of each pile in a row centered in the seat area at
 * the board panel top, then resets the rub button label and state. It returns true, so it finishes
 * after one act.
 */
package vn.quaratra.cards;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.screens.Strings;

final class ArrangeCardsAction extends Action {
	final ArrangeCardsCallback owner;

	ArrangeCardsAction(final ArrangeCardsCallback callback) {
		this.owner = callback;
	}

	@Override
	public final boolean act(final float delta) {

		int top = (int) owner.board.boardPanel.getTop();
		// Centers one card width plus (count-1) spacings in the seat area. For example, width 300,
		// card 60, spacing 20 and three cards give x = seatX + (300-60-40)/2 = seatX+100.
		float x = owner.board.seatArea.x + (owner.board.seatArea.width - CardTableScreen.stackCardWidth - CardTableScreen.cardSpacing
				* (owner.board.cardCounts[0] - 1)) / 2;

		for (int i = 0; i < owner.board.cardCounts[0]; i++) {
			owner.board.cardSprites[CardTableScreen.cardsPerPile * i].addAction(Actions.parallel(
					Actions.sizeTo(CardTableScreen.stackCardWidth, CardTableScreen.stackOffset, 0.04f), // Card size transition
					Actions.moveTo(x, top, 0.04f), Actions.rotateTo(0, 0.04f)));

			x += CardTableScreen.cardSpacing;
		}

		owner.board.rubCardButton.setText(Strings.get(647));
		owner.board.updateRubCardButton();

		return true;
	}
}
