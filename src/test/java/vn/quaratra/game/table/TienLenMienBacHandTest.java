package vn.quaratra.game.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;

/**
 * A hand of Tiến lên miền Bắc (game 12) from the desktop start, through TienLenScreen and
 * TienLenMsgHandler as GameController pairs them, against the server stand-in: the deal (drawn in
 * slow frames) with the whole hand face up once it is over, the sort button miền Bắc adds (rank
 * order, then suits), a play the miền Bắc rules refuse in the client (the first play without the
 * lowest card, or an answer out of suit), the user's play (or its skip when nothing beats), then
 * the other player leaves, the user wins with the money shown, and leaves.
 */
public class TienLenMienBacHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "ban")) {
			TienLenTable table = TienLenTable.open(game, other, GameType.GAMEID_TIENLEN_MB, "mb");
			final TienLenScreen screen = table.screen;
			final int me = table.me();
			final long money = game.money();
			table.start();
			// slow frames while the cards are dealt, as a busy machine draws them: the last reveals
			// come after the deal's end unless it turns the hand up
			for (int i = 0; i < 12; i++) {
				game.onRender(() -> {
					Thread.sleep(400);
					return null;
				});
			}
			table.dealt();
			List<Byte> hand = table.waitForHand(13);
			assertTrue(Collections.disjoint(hand, table.otherHand));
			// the whole hand face up once the deal is over
			Field faceUp = Card.class.getDeclaredField("faceUp");
			faceUp.setAccessible(true);
			for (Card card : screen.getMyPlayer().cards) {
				assertTrue("face up: " + card, faceUp.getBoolean(card));
			}

			// sort: rank order first, then by suits with the twos last
			game.click("Button Sort");
			game.pause(500);
			game.click("Button Sort");
			List<Byte> bySuit = new ArrayList<Byte>(hand);
			Collections.sort(bySuit, new Comparator<Byte>() {
				@Override
				public int compare(Byte a, Byte b) {
					return key(a) - key(b);
				}

				private int key(byte card) {
					return card / 4 == 12 ? 1000 + card % 4 : card % 4 * 100 + card;
				}
			});
			game.waitFor("the hand sorted by suits", () -> bySuit.equals(handOf(screen)));

			if (table.first == me) {
				// the first play must hold the user's lowest card
				table.waitForTurn();
				table.refused(Collections.max(hand), Strings.get(377));
				byte lowest = Collections.min(hand);
				table.tap(lowest);
				game.click("Button Fire");
				TienLenTable.Move played = table.next();
				assertEquals(me, played.player);
				assertEquals(other.id, played.next);
				assertArrayEquals(new byte[] { lowest }, played.cards);
			} else {
				byte lead = table.otherHand.get(0);
				table.play(lead);
				assertEquals(me, table.next().next);
				table.waitForTurn();
				if (game.onRender(() -> screen.fireButton.isDisabled())) {
					// nothing beats it: the skip is armed already, one press sends it
					game.click("Button Skip");
					assertTrue(table.next().pass);
				} else {
					// a higher card of another suit does not answer it
					byte offSuit = -1;
					for (byte card : hand) {
						if (card % 4 != lead % 4 && card / 4 != 12) {
							offSuit = card;
						}
					}
					table.refused(offSuit, Strings.get(230));
					TienLenTable.Move played = table.autoSelectAndPlay();
					assertTrue(played.cards[0] % 4 == lead % 4 || played.cards[0] / 4 == 12);
				}
			}

			table.otherLeavesAndUserWins(money);
		}
	}

	/** The user's hand in the screen's order, read on the rendering thread. */
	private static List<Byte> handOf(TienLenScreen screen) {
		List<Byte> values = new ArrayList<Byte>();
		for (int i = 0; i < screen.getMyPlayer().cards.size; i++) {
			values.add(screen.getMyPlayer().cards.get(i).value);
		}
		return values;
	}
}
