package vn.quaratra.game.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;

/**
 * A hand of Tiến lên solo (game 22) from the desktop start, through TienLenScreen and
 * TienLenMsgHandler as GameController pairs them, against the server stand-in: the table shows no
 * start button, the hand starts by itself once the other player sits down; plays and passes go
 * both ways wrapped in message 107; a skip gives the other player the next round; the other player
 * leaves, the user wins with the money shown, and leaves.
 */
public class TienLenSoloHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "ban")) {
			TienLenTable table = TienLenTable.open(game, other, GameType.GAMEID_TIENLEN_SOLO, "solo");
			assertFalse(game.shows("Button Start"));
			final int me = table.me();
			final long money = game.money();

			// no start: the hand is dealt once the countdown is over
			table.dealt();
			assertTrue(Collections.disjoint(table.waitForHand(13), table.otherHand));
			if (table.first == other.id) {
				table.play(table.otherHand.get(0));
				assertEquals(me, table.next().next);
			}
			table.waitForTurn();
			TienLenTable.Move played = table.autoSelectAndPlay();
			assertEquals(other.id, played.next);

			table.play(table.answer(played.cards[0], table.hand()));
			assertEquals(me, table.next().next);
			table.waitForTurn();
			table.skip();

			table.otherLeavesAndUserWins(money);
		}
	}
}
