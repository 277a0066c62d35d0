/*
 * One-shot action that sends the local player's three card values to the server, hides the reveal
 * button once none of them is negative, and moves the given card to the top of the board panel.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.effects.Card;

final class CardRevealAction extends Action {
	final BaiCaoScreen table;
	final Card card;

	CardRevealAction(BaiCaoScreen table, Card c) {
		this.table = table;
		this.card = c;
	}

	@Override
	public final boolean act(float delta) {
		// Card values are taken at the moment the action runs, so any cards flipped earlier are
		// included.
		byte[] cards = new byte[] { table.cards[table.mySeatIndex].value,
				table.cards[BaiCaoScreen.seatCount2 + table.mySeatIndex].value,
				table.cards[2 * BaiCaoScreen.seatCount2 + table.mySeatIndex].value };
		BoardRequests.sendBoardBytes(table.gameId, table.roomId, cards);
		int revealedCount;
		for (revealedCount = 0; revealedCount < 3; ++revealedCount) {
			if (table.cards[BaiCaoScreen.seatCount2 * revealedCount + table.mySeatIndex].value < 0) {
				break;
			}
		}

		if (revealedCount >= 3) {
			table.revealButton.setVisible(false);
		}
		card.setY(table.boardPanel.getTop());
		return true;
	}
}
