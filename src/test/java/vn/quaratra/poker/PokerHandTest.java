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

/**
 * A hand of Poker (Texas hold'em) from the desktop start, through PokerTable and PokerPacketHandler
 * as GameController pairs them, against the server stand-in: the user opens a table, a second
 * player joins, both buy chips, the deal shows the user's two cards face up, the user (dealer and
 * small blind, first to speak) may not check against the big blind and calls, the turn passes,
 * the other player folds, and the result and the money won show before the user leaves.
 */
public class PokerHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "dealer")) {
			game.signIn("poker");
			final PokerTable table = (PokerTable) game.openTableWith(other, GameType.GAMEID_POKER, 1900, 1000);

			// each is asked to buy chips: the user with the panel's button, the other by message
			PokerSteps.buyChips(game, other, Strings.get(687));

			game.waitFor("the user's two cards face up", () -> table.myCards[0] >= 0 && table.myCards[1] >= 0
					&& table.handCards[4].value == table.myCards[0] && table.handCards[10].value == table.myCards[1]
					&& table.handCards[4].hasParent() && table.handCards[10].hasParent());
			final int me = GameController.currentUser.tableId;
			assertEquals(me, PokerSteps.player(other, 37));

			// facing the big blind the table offers no check, only fold, call, raise and all-in
			game.find(Strings.get(489));
			assertFalse(game.shows(Strings.get(492)));
			game.click(Strings.get(489));
			assertEquals(me, PokerSteps.player(other, 3));

			// the turn passes to the other player, who folds
			assertEquals(other.id, PokerSteps.player(other, 37));
			Message fold = other.board(82);
			fold.writeByte2(5);
			other.send(fold);

			// the user wins the blinds: 2.000 more than the 50.000 it started with
			PokerSteps.winsAndLeaves(game, table, other, me);
		}
	}
}
