package vn.quaratra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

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
			game.login(game.registerAccount("poker"), GameDriver.PASSWORD);
			game.pickGame(GameType.GAMEID_POKER);
			final PokerTable table = (PokerTable) game.createTable(1000);
			other.chooseGame(GameType.GAMEID_POKER.getId());
			other.join(1900, table.gameId, table.roomId, "");

			// each is asked to buy chips: the user with the panel's button, the other by message
			other.next(82, 36);
			game.click(Strings.get(687));
			Message buy = other.board(82);
			buy.writeByte2(36);
			buy.writeInt2(20000);
			other.send(buy);

			game.waitFor("the user's two cards face up", () -> table.myCards[0] >= 0 && table.myCards[1] >= 0
					&& table.handCards[4].value == table.myCards[0] && table.handCards[10].value == table.myCards[1]
					&& table.handCards[4].hasParent() && table.handCards[10].hasParent());
			final int me = GameController.currentUser.tableId;
			assertEquals(me, turn(other));

			// facing the big blind the table offers no check, only fold, call, raise and all-in
			game.find(Strings.get(489));
			assertFalse(game.shows(Strings.get(492)));
			game.click(Strings.get(489));
			Message called = other.next(82, 3);
			called.readByte();
			called.readByte();
			called.readByte();
			assertEquals(me, called.readInt());

			// the turn passes to the other player, who folds
			assertEquals(other.id, turn(other));
			Message fold = other.board(82);
			fold.writeByte2(5);
			other.send(fold);

			// the user wins the blinds: 2.000 more than the 50.000 it started with
			game.waitFor("the end of the hand", () -> table.isEnded && !table.buzzMode);
			game.find(GameDriver.containing("+2.000"), "the 2.000 won");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == 52000);

			game.key(Input.Keys.ESCAPE);
			game.waitForScreen(PickRoomScreen.class);
			// the handler and the screen print what they catch: nothing went through them
			assertFalse("an exception went through the screen or the handler", game.log().contains("at vn.quaratra.poker."));
			assertTrue(other.next(14).readInt() == me);
		}
	}

	/** The player whose turn the next 82/37 gives. */
	private static int turn(Peer other) throws Exception {
		Message turn = other.next(82, 37);
		turn.readByte();
		turn.readByte();
		turn.readByte();
		return turn.readInt();
	}
}
