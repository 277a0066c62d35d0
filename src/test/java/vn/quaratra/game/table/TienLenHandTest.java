package vn.quaratra.game.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.screens.Strings;

/**
 * A hand of Tiến lên miền Nam (game 3) from the desktop start, through TienLenScreen and
 * TienLenMsgHandler as GameController pairs them, against the server stand-in: the user opens a
 * table, the other player joins and gets ready, the user starts; the thirteen cards dealt show in
 * rank order; the user plays what auto-select raises, the other answers, a card that does not beat
 * the answer is refused by the client's own rules, the user skips (two presses) and the turn
 * passes; the other player leaves, the user wins the hand with the money shown, and leaves.
 */
public class TienLenHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "ban")) {
			TienLenTable table = TienLenTable.open(game, other, GameType.GAMEID_TIENLEN, "tl");
			final int me = table.me();
			final long money = game.money();
			table.start();

			// the deal: thirteen cards in rank order, none of them the other player's
			table.dealt();
			List<Byte> hand = table.waitForHand(13);
			List<Byte> sorted = new ArrayList<Byte>(hand);
			Collections.sort(sorted);
			assertEquals(sorted, hand);
			assertTrue(Collections.disjoint(hand, table.otherHand));

			// the lowest card leads
			if (table.first == other.id) {
				table.play(table.otherHand.get(0));
				assertEquals(me, table.next().next);
			} else {
				assertEquals(me, table.first);
			}
			table.waitForTurn();
			TienLenTable.Move played = table.autoSelectAndPlay();
			assertEquals(other.id, played.next);
			assertEquals(1, played.cards.length);

			// the other answers; the user's lowest card does not beat the answer
			byte answer = table.answer(played.cards[0], table.hand());
			table.play(answer);
			assertEquals(me, table.next().next);
			table.waitForTurn();
			byte lowest = Collections.min(table.hand());
			table.refused(lowest, Strings.get(230));
			assertTrue(table.selected().isEmpty());
			assertTrue(table.hand().contains(lowest));

			// skip: the first press arms it, the second sends it; the round goes back to the other
			assertTrue(table.skip().newRound);

			// the other player leaves the running hand: the user wins its bet
			table.otherLeavesAndUserWins(money);
		}
	}
}
