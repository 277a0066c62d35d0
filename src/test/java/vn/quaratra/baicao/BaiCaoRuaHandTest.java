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
 * A hand of Bài cào rùa (game 17) from the desktop start, through BaiCaoScreen and BaiCaoMsgHandler
 * as GameController pairs them, against the server stand-in: the user opens a table, the other
 * player joins and gets ready, the deal carries the stake (the table's bet), the user rubs the
 * three cards face up one by one; once both hands are shown the best hand takes the stakes and
 * the user leaves.
 */
public class BaiCaoRuaHandTest {

	@Test
	public void playsAHandForTheStake() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "rua")) {
			game.signIn("rua");
			final BaiCaoScreen table = (BaiCaoScreen) game.openTableWith(other, GameType.GAMEID_BAICAORUA, 8, 1000);
			final int me = GameController.currentUser.tableId;
			final long money = GameController.currentUser.getMoney();

			game.ready(other, table);
			game.click(Strings.get(343));

			// the deal carries the stake; the user rubs each card face up
			game.waitFor("the user's three cards dealt", () -> table.revealButton.isVisible());
			assertEquals(1000, table.stake);
			final byte[] dealt = game.onRender(() -> table.cardValues.clone());
			for (int slot = 0; slot < 3; slot++) {
				if (slot == 0) {
					game.click(Strings.get(647));
				}
				game.waitFor("the card to rub", () -> table.cardLayer != null && table.cardLayer.hasParent());
				game.drag(table.hiddenCard, table.hiddenCard.getWidth() / 2, 0);
			}
			game.waitFor("the user's cards face up", () -> BaiCaoHandTest.mine(table)[0] >= 0 && BaiCaoHandTest.mine(table)[1] >= 0 && BaiCaoHandTest.mine(table)[2] >= 0);
			assertArrayEquals(dealt, BaiCaoHandTest.mine(table));

			// the other player shows its hand: the end
			Message deal = other.next(20);
			deal.readByte();
			deal.readByte();
			deal.readByte();
			assertEquals(1000, deal.readInt());
			Message all = other.board(21);
			for (int k = 0; k < 3; k++) {
				all.writeByte2(deal.readByte());
			}
			other.send(all);
			game.find(Strings.get(57));
			final long result = other.paid(me);
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money + result);

			game.back(PickRoomScreen.class);
			assertFalse("the program wrote an exception", game.log().contains("Exception"));
			assertEquals(me, other.next(14).readInt());
		}
	}
}
