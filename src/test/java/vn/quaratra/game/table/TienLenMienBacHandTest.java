package vn.quaratra.game.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Tiến lên miền Bắc (game 12) from the desktop start, through TienLenScreen and
 * TienLenMsgHandler as GameController pairs them, against the server stand-in: the deal, the sort
 * button miền Bắc adds (rank order, then suits), a play the miền Bắc rules refuse in the client
 * (the first play without the lowest card, or an answer out of suit), the user's play (or its
 * skip when nothing beats), then the other player leaves, the user wins with the money shown, and
 * leaves.
 */
public class TienLenMienBacHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "ban")) {
			game.login(game.registerAccount("mb"), GameDriver.PASSWORD);
			game.pickGame(GameType.GAMEID_TIENLEN_MB);
			final TienLenScreen screen = (TienLenScreen) game.createTable(1000);
			other.chooseGame(GameType.GAMEID_TIENLEN_MB.getId());
			other.join(8, screen.gameId, screen.roomId, "");
			TienLenTable table = new TienLenTable(game, screen, other, false);
			final int me = table.me();
			final long money = GameController.currentUser.getMoney();
			other.ready(true);
			game.waitFor("the other player ready", () -> screen.findPlayer(other.id) != null && screen.findPlayer(other.id).vip);
			game.click("Button Start");
			table.dealt();
			List<Byte> hand = table.waitForHand(13);
			assertTrue(Collections.disjoint(hand, table.otherHand));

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
				int seen = table.movesSeen();
				table.tap(Collections.max(hand));
				game.click("Button Fire");
				game.find(Strings.get(377));
				game.pause(500);
				assertEquals("the refused card went out", seen, table.movesSeen());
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
					int seen = table.movesSeen();
					table.tap(offSuit);
					game.click("Button Fire");
					game.find(Strings.get(230));
					game.pause(500);
					assertEquals("the refused card went out", seen, table.movesSeen());
					TienLenTable.Move played = table.autoSelectAndPlay();
					assertTrue(played.cards[0] % 4 == lead % 4 || played.cards[0] / 4 == 12);
				}
			}

			other.leave();
			game.find("+1.000");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == money + 1000);
			game.key(Input.Keys.ESCAPE);
			game.waitForScreen(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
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
