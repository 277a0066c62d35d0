/*
 * Runs when the round-end animation reports done and chains a follow-up action onto one card,
 * rearranging the seat when there is no winner or only clearing views otherwise.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.me.ui.widget.ActionCallback;

final class RoundEndCallback implements ActionCallback {
	final BaiCaoScreen table;
	final int[] cardIndexes;
	final boolean hasWinner;

	RoundEndCallback(BaiCaoScreen table, int[] cardIndexes, boolean hasWinner) {
		this.table = table;
		this.cardIndexes = cardIndexes;
		this.hasWinner = hasWinner;
	}

	@Override
	public final void actionPerformed(Object arg) {
		// An empty array schedules nothing.
		if (cardIndexes.length > 0) {
			int lastIndex = 0;

			// Scans from the end for the last entry equal to 1 and takes that seat's third card;
			// if none matches, card 0 is used.
			for (int i = cardIndexes.length - 1; i >= 0; --i) {
				if (cardIndexes[i] == 1) {
					lastIndex = 2 * BaiCaoScreen.seatCount2 + i;
					break;
				}
			}

			if (!hasWinner) {
				// Actions.after waits for the card's current actions to end first.
				table.cards[lastIndex].addAction(Actions.after(new ArrangeCardsAction(this)));
			} else {
				table.cards[lastIndex].addAction(Actions.after(new FinishRoundAction(this)));
			}

		}
	}
}
