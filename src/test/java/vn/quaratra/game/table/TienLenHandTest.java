package vn.quaratra.game.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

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
			game.login(game.registerAccount("tl"), GameDriver.PASSWORD);
			game.pickGame(GameType.GAMEID_TIENLEN);
			final TienLenScreen screen = (TienLenScreen) game.createTable(1000);
			other.chooseGame(GameType.GAMEID_TIENLEN.getId());
			other.join(8, screen.gameId, screen.roomId, "");
			TienLenTable table = new TienLenTable(game, screen, other, false);
			final int me = table.me();
			final long money = GameController.currentUser.getMoney();
			other.ready(true);
			game.waitFor("the other player ready", () -> screen.findPlayer(other.id) != null && screen.findPlayer(other.id).vip);
			game.click("Button Start");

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
			int seen = table.movesSeen();
			byte lowest = Collections.min(table.hand());
			table.tap(lowest);
			game.click("Button Fire");
			game.find(Strings.get(230));
			game.pause(500);
			assertEquals("the refused card went out", seen, table.movesSeen());
			assertTrue(table.selected().isEmpty());
			assertTrue(table.hand().contains(lowest));

			// skip: the first press arms it, the second sends it; the round goes back to the other
			game.click("Button Skip");
			// a second tap this soon would count as a double tap
			game.pause(500);
			game.click("Button Skip");
			TienLenTable.Move skipped = table.next();
			assertTrue(skipped.pass);
			assertEquals(me, skipped.player);
			assertEquals(other.id, skipped.next);
			assertTrue(skipped.newRound);

			// the other player leaves the running hand: the user wins its bet
			other.leave();
			game.find("+1.000");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == money + 1000);

			game.key(Input.Keys.ESCAPE);
			game.waitForScreen(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
		}
	}
}
