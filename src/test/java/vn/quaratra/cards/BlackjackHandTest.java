package vn.quaratra.cards;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Xì dách (Blackjack, game 2) from the desktop start, through CardTableScreen and
 * PacketDispatcher as GameController pairs them, against the server stand-in: the user opens a
 * table and holds the bank; the other player joins, bets and gets ready; the user turns the two
 * dealt cards face up; during the other player's turn the client does not let the bank open its
 * hand; the other player draws until it may stand and the turn passes to the bank, which opens the
 * hand, draws until it may stand and stands; the end moves the money and the user leaves.
 */
public class BlackjackHandTest {

	@Test
	public void playsAHandHoldingTheBank() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "con")) {
			game.signIn("xi");
			final CardTableScreen table = (CardTableScreen) game.openTableWith(other, GameType.GAMEID_BLACKJACK, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();
			Message bet = other.board(24);
			bet.writeInt2(3000);
			other.send(bet);
			game.ready(other, table);
			game.find("3.000");
			game.click(Strings.get(343));

			// the deal: a double tap turns the user's two cards face up
			final Card second = table.cardSprites[CardTableScreen.cardsPerPile];
			game.waitFor("the user's two cards dealt", () -> table.cardCounts[0] == 2 && second.hasParent() && !second.hasActions());
			final byte[] dealt = game.onRender(() -> new byte[] { table.pendingCards[0], table.pendingCards[1] });
			game.doubleClick(second);
			game.waitFor("the user's cards face up", () -> table.cardSprites[0].value >= 0 && second.value >= 0);
			assertArrayEquals(dealt, new byte[] { table.cardSprites[0].value, second.value });

			// the other player's turn: the client does not send the bank's request to open its hand
			final int seat = game.onRender(() -> table.getSeatIndex(other.id));
			game.click(table.cardSprites[CardTableScreen.cardsPerPile + seat]);
			// it draws until the server lets it stand; then the turn passes to the bank
			while (true) {
				Message stand = other.board(21);
				stand.writeByte2(1);
				other.send(stand);
				if (other.nextOf(10, 21).messageId == 21) {
					break;
				}
				Message hit = other.board(21);
				hit.writeByte2(0);
				other.send(hit);
				other.next(21);
			}
			game.waitFor("the bank's turn", () -> table.doneButton.isVisible());
			assertTrue("the hand was opened before the bank's turn", table.cardSprites[seat].value < 0);
			assertFalse(game.shows(Strings.get(241)));

			// the bank opens the other player's hand
			final int held = game.onRender(() -> table.cardCounts[seat]);
			game.click(table.cardSprites[CardTableScreen.cardsPerPile * (held - 1) + seat]);
			game.waitFor("the other hand face up", () -> table.cardSprites[seat].value >= 0);

			// the bank draws until the server lets it stand
			while (!game.shows(Strings.get(57))) {
				// a second tap on the button this soon would count as a double tap
				game.pause(500);
				game.click(Strings.get(679));
				game.waitFor("the stand taken or refused", () -> !game.actors(GameDriver.text(Strings.get(57))).isEmpty()
						|| !game.actors(GameDriver.text(Strings.get(241))).isEmpty());
				if (game.shows(Strings.get(241))) {
					game.click(Strings.get(241));
					final int cards = game.onRender(() -> table.cardCounts[0]);
					game.waitFor("the deck to draw from", () -> table.bankerTurn);
					game.click(table.rubButton);
					game.waitFor("a card drawn", () -> table.cardCounts[0] == cards + 1 && table.bankerTurn);
				}
			}
			final long result = other.paid(me);
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money + result);

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
			assertEquals(me, other.next(14).readInt());
		}
	}
}
