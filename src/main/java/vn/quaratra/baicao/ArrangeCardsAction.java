/*
 * One-shot scene2d action that snaps the local player's three cards back to their seat slots,
 * clears the card views, and then shows the reveal button while any of those cards still has a
 * negative value.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import vn.quaratra.screens.Strings;

final class ArrangeCardsAction extends Action {
	final RoundEndCallback parent;

	ArrangeCardsAction(RoundEndCallback parent) {
		this.parent = parent;
	}

	@Override
	public final boolean act(float delta) {
		int topY = (int) parent.table.boardPanel.getTop();

		for (int i = 0; i < 3; ++i) {
			// Card i of a seat lives at seatCount2 * i + seat; with seatCount2 4 and seat 1 that
			// is 1, 5, 9.
			int cardIndex = BaiCaoScreen.seatCount2 * i + parent.table.mySeatIndex;
			parent.table.cards[cardIndex]
					.addAction(Actions.parallel(Actions.sizeTo(BaiCaoScreen.firstCardWidth,
							BaiCaoScreen.firstCardHeight, 0.04F)));
			parent.table.cards[cardIndex]
					.addAction(Actions.moveTo(BaiCaoScreen.cardPositions[parent.table.mySeatIndex][i].x,
							BaiCaoScreen.cardPositions[parent.table.mySeatIndex][i].y, 0.04F));
			parent.table.cards[cardIndex].setY(topY);
		}

		parent.table.clearCardViews();
		int revealedCount;
		// Stops at the first card still negative, so 3 means all known.
		for (revealedCount = 0; revealedCount < 3; ++revealedCount) {
			if (parent.table.cards[BaiCaoScreen.seatCount2 * revealedCount + parent.table.mySeatIndex].value < 0) {
				break;
			}
		}

		if (revealedCount >= 3) {
			parent.table.revealButton.setVisible(false);
		} else {
			parent.table.revealButton.setText(Strings.get(647));
			parent.table.revealButton.setVisible(true);
		}

		return true;
	}
}
