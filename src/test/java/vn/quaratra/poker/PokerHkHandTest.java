package vn.quaratra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;

/**
 * A hand of Poker HK (Xì tố, five-card stud) from the desktop start, through PokerHkScreen and
 * PokerPacketHandler2 as GameController pairs them, against the server stand-in: both players buy
 * chips, the two hole cards show face up, the user turns one up, the other player bets, the user
 * is offered no check against the bet and calls (the bottom bar shows the stack left), the other
 * player folds when its turn comes back, and the result and the money won show before the user
 * leaves.
 */
public class PokerHkHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "xito")) {
			game.signIn("pokerhk");
			final PokerHkScreen table = (PokerHkScreen) game.openTableWith(other, GameType.GAMEID_POKER_HK, 1900, 1000);
			PokerSteps.buyChips(game, other, Strings.get(241));

			// the deal: the user's two hole cards face up, to pick the one to show
			game.waitFor("the user's hole cards", () -> table.myCards[0] >= 0 && table.myCards[1] >= 0
					&& table.revealCards[0].value == table.myCards[0] && table.revealCards[1].value == table.myCards[1]
					&& table.revealCards[1].hasParent());
			final int me = GameController.currentUser.tableId;
			final byte shown = table.myCards[1];
			game.click(table.revealCards[1]);
			Message hole = other.next(82, 38);
			hole.readByte();
			hole.readByte();
			hole.readByte();
			Message show = other.board(82);
			show.writeByte2(43);
			show.writeByte2(hole.readByte());
			other.send(show);
			Message turnedUp = other.next(82, 43);
			turnedUp.readByte();
			boolean mine = false;
			for (int i = 0; i < 2; i++) {
				int player = turnedUp.readInt();
				byte card = turnedUp.readByte();
				mine |= player == me && card == shown;
			}
			assertEquals(true, mine);

			// the other player bets at its first turn and folds at its next one
			boolean bet = false;
			boolean facing = false;
			boolean folded = false;
			while (!folded) {
				if (PokerSteps.player(other, 37) == other.id) {
					Message move = other.board(82);
					move.writeByte2(bet ? 5 : 1);
					if (!bet) {
						move.writeInt2(1000);
					}
					other.send(move);
					folded = bet;
					facing = !bet;
					bet = true;
				} else if (facing) {
					// against a bet the table offers no check
					game.find(GameDriver.buttonText(Strings.get(489)), "the call button");
					assertFalse(game.onRender(() -> !game.actors(GameDriver.buttonText(Strings.get(492))).isEmpty()));
					game.click(Strings.get(489));
					Message called = other.next(82, 3);
					for (int i = 0; i < 3; i++) {
						called.readByte();
					}
					assertEquals(me, called.readInt());
					called.readString();
					called.readInt();
					// the user's stack in the bottom bar is what the call left
					final String left = UiUtils.formatNumber(called.readInt());
					game.waitFor("the stack left in the bar", () -> left.equals(table.boardPanel.getValueLabel().getText().toString()));
					facing = false;
				} else {
					// a second tap on the same button within the double-tap time is no click: a user takes longer
					game.pause(500);
					game.click(game.find(GameDriver.buttonText(Strings.get(492)), "the check button"));
					other.next(82, 4);
				}
			}

			// the user wins the other player's ante and bet
			PokerSteps.winsAndLeaves(game, table, other, me);
		}
	}
}
