package vn.quaratra.baicao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Bài cào (game 11) from the desktop start, through BaiCaoScreen and BaiCaoMsgHandler as
 * GameController pairs them, against the server stand-in: the user opens a table and holds the
 * bank; the other player joins, bets and gets ready; a start before anyone is ready is refused by
 * the client; the user turns the three dealt cards face up one by one, which the other player
 * sees; once both hands are shown the end shows the other hand and the points, the money moves and
 * the user leaves.
 */
public class BaiCaoHandTest {

	@Test
	public void playsAHandHoldingTheBank() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "khach")) {
			game.signIn("cao");
			final BaiCaoScreen table = (BaiCaoScreen) game.openTableWith(other, GameType.GAMEID_BAICAO, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();

			// nobody is ready yet: the client does not send the start
			game.click(Strings.get(343));
			game.find(Strings.get(228));
			Message bet = other.board(24);
			bet.writeInt2(2000);
			other.send(bet);
			game.ready(other, table);
			game.find("2.000");
			// a second tap on the button this soon would count as a double tap
			game.pause(500);
			game.click(Strings.get(343));

			// the deal: the user turns each card face up, and the other player sees them
			game.waitFor("the user's three cards dealt", () -> table.revealButton.isVisible());
			final byte[] dealt = game.onRender(() -> table.cardValues.clone());
			for (int slot = 0; slot < 3; slot++) {
				game.click(table.cards[BaiCaoScreen.seatCount2 * slot + table.mySeatIndex]);
			}
			game.waitFor("the user's cards face up", () -> mine(table)[0] >= 0 && mine(table)[1] >= 0 && mine(table)[2] >= 0);
			assertArrayEquals(dealt, mine(table));
			Message shown = other.next(21);
			shown.readByte();
			shown.readByte();
			assertEquals(me, shown.readInt());

			// the other player shows its hand: the end
			Message deal = other.next(20);
			deal.readByte();
			deal.readByte();
			deal.readByte();
			Message all = other.board(21);
			final byte[] theirs = new byte[3];
			for (int k = 0; k < 3; k++) {
				theirs[k] = deal.readByte();
				all.writeByte2(theirs[k]);
			}
			other.send(all);
			game.find(Strings.get(57));
			final int seat = game.onRender(() -> table.getSeatIndex(other.id));
			for (int k = 0; k < 3; k++) {
				assertEquals(theirs[k], table.cards[BaiCaoScreen.seatCount2 * k + seat].value);
			}
			final long result = other.paid(me);
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money + result);

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
			assertEquals(me, other.next(14).readInt());
		}
	}

	/** The user's three cards on the table. */
	static byte[] mine(BaiCaoScreen table) {
		byte[] values = new byte[3];
		for (int slot = 0; slot < 3; slot++) {
			values[slot] = table.cards[BaiCaoScreen.seatCount2 * slot + table.mySeatIndex].value;
		}
		return values;
	}
}
