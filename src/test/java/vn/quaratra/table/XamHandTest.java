package vn.quaratra.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Xâm (game 31) from the desktop start, through table.TienLenScreen and
 * table.PacketHandler as GameController pairs them, against the server stand-in: the hand starts by
 * itself once the other player sits down, ten cards are dealt and the user is asked to declare
 * Xâm; the other player declares and leads, the user skips (two presses), a set of cards that
 * makes no play is refused by the client's rules, the user's play of what auto-select raises
 * answers the declarer, which ends the hand: the results, the ten bets the declarer pays, and the
 * user leaves.
 */
public class XamHandTest {
	private Peer other;

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer peer = Peer.signedIn(game, "ban")) {
			other = peer;
			game.signIn("xam");
			final TienLenScreen screen = (TienLenScreen) game.openTableWith(other, GameType.GAMEID_XAM, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();

			// the deal, then the question: the other player declares, the user does not
			Message deal = other.next(20);
			deal.readByte();
			deal.readByte();
			deal.readByte();
			List<Byte> theirs = new ArrayList<Byte>();
			for (int i = 0; i < 10; i++) {
				theirs.add(deal.readByte());
			}
			game.find(Strings.get(970));
			List<Byte> mine = game.onRender(() -> values(screen));
			assertEquals(10, mine.size());
			assertTrue(Collections.disjoint(mine, theirs));
			Message declare = other.board(108);
			declare.writeByte2(3);
			declare.writeInt2(other.id);
			other.send(declare);
			game.click(Strings.get(1154));
			assertEquals(other.id, next(9).readInt());
			game.waitFor("the declarer marked", () -> screen.bonusSeats.contains(other.id));
			Message lead = next(3);
			lead.readByte();
			lead.readByte();
			assertEquals(other.id, lead.readInt());

			// the declarer leads; the user skips and the round goes back to it
			play(theirs, theirs.get(0));
			waitForTurn(game, screen, me);
			if (game.onRender(() -> screen.phase) == 0) {
				game.click("Button Skip");
				// a second tap this soon would count as a double tap
				game.pause(500);
			}
			game.click("Button Skip");
			Message skipped = next(5);
			skipped.readByte();
			skipped.readByte();
			assertEquals(me, skipped.readInt());
			assertEquals(other.id, skipped.readInt());
			assertTrue(skipped.readBoolean());

			// a card the user can beat; two cards of different ranks make no play
			byte top = Collections.max(mine);
			byte led = -1;
			for (byte card : theirs) {
				if (led < 0 && card / 4 < top / 4) {
					led = card;
				}
			}
			play(theirs, led);
			waitForTurn(game, screen, me);
			tap(game, screen, Collections.min(mine));
			tap(game, screen, top);
			int seen = Collections.frequency(other.ids(), 108);
			game.click("Button Fire");
			game.waitFor("the selection cleared", () -> raised(screen).isEmpty());
			game.pause(500);
			assertEquals("the refused cards went out", seen, Collections.frequency(other.ids(), 108));
			assertEquals(10, game.onRender(() -> values(screen)).size());

			// the user answers the declarer: the declaration fails and the hand ends
			game.click("Button Auto Select");
			game.waitFor("cards raised", () -> !raised(screen).isEmpty());
			List<Byte> chosen = game.onRender(() -> raised(screen));
			game.click("Button Fire");
			Message answer = next(2);
			answer.readByte();
			answer.readByte();
			assertEquals(me, answer.readInt());
			byte[] cards = new byte[answer.readByte()];
			for (int i = 0; i < cards.length; i++) {
				cards[i] = answer.readByte();
			}
			Collections.sort(chosen);
			byte[] expected = new byte[chosen.size()];
			for (int i = 0; i < expected.length; i++) {
				expected[i] = chosen.get(i);
			}
			assertArrayEquals(expected, cards);
			Message result = other.next(50);
			result.readByte();
			result.readByte();
			assertEquals(me, result.readInt());
			game.find("+10.000");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == money + 10000);

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
		}
	}

	/** The other player plays one card: 108 [R, B, b 2, b 1, b card]. */
	private void play(List<Byte> hand, byte card) throws IOException {
		Message play = other.board(108);
		play.writeByte2(2);
		play.writeByte2(1);
		play.writeByte2(card);
		hand.remove(Byte.valueOf(card));
		other.send(play);
		Message played = next(2);
		played.readByte();
		played.readByte();
		assertEquals(other.id, played.readInt());
	}

	/** The next 108 message with this sub-command, read past it. */
	private Message next(int sub) throws IOException {
		while (true) {
			Message m = other.next(108);
			if (m.readByte() == sub) {
				return m;
			}
		}
	}

	private static void waitForTurn(GameDriver game, TienLenScreen screen, int me) {
		game.waitFor("the user's turn", () -> screen.currentPlayerId == me && !screen.isLocked
				&& screen.skipButton.isVisible());
		// the cards fly in a moment more
		game.pause(600);
	}

	private static void tap(GameDriver game, TienLenScreen screen, byte value) {
		Card card = game.onRender(() -> {
			for (Card c : ((CardPileState) screen.myPlayer).cards) {
				if (c.value == value) {
					return c;
				}
			}
			return null;
		});
		game.click(card);
		game.waitFor("card " + value + " raised", () -> card.selected);
	}

	/** The user's hand, read on the rendering thread. */
	private static List<Byte> values(TienLenScreen screen) {
		List<Byte> values = new ArrayList<Byte>();
		for (Card card : ((CardPileState) screen.myPlayer).cards) {
			values.add(card.value);
		}
		return values;
	}

	private static List<Byte> raised(TienLenScreen screen) {
		List<Byte> values = new ArrayList<Byte>();
		for (Card card : ((CardPileState) screen.myPlayer).cards) {
			if (card.selected) {
				values.add(card.value);
			}
		}
		return values;
	}
}
