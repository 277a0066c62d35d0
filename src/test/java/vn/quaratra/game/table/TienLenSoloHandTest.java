package vn.quaratra.game.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;

import java.util.Collections;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.quaratra.screens.inventory.PickRoomScreen;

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
			game.login(game.registerAccount("solo"), GameDriver.PASSWORD);
			game.pickGame(GameType.GAMEID_TIENLEN_SOLO);
			final TienLenScreen screen = (TienLenScreen) game.createTable(1000);
			assertFalse(game.shows("Button Start"));
			other.chooseGame(GameType.GAMEID_TIENLEN_SOLO.getId());
			other.join(8, screen.gameId, screen.roomId, "");
			TienLenTable table = new TienLenTable(game, screen, other, true);
			final int me = table.me();
			final long money = GameController.currentUser.getMoney();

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
			game.click("Button Skip");
			// a second tap this soon would count as a double tap
			game.pause(500);
			game.click("Button Skip");
			TienLenTable.Move skipped = table.next();
			assertTrue(skipped.pass);
			assertEquals(me, skipped.player);
			assertEquals(other.id, skipped.next);

			other.leave();
			game.find("+1.000");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == money + 1000);
			game.key(Input.Keys.ESCAPE);
			game.waitForScreen(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
		}
	}
}
