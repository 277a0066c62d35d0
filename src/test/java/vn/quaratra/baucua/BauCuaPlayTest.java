package vn.quaratra.baucua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.board.GameLogicHandler;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * Bau cua (game 18) from the desktop start: another player opens a table and deals; the player
 * joins it and gets ready, the dealer starts, the player bets on a picture with the table's
 * controls while the betting time runs, a bet of the dealer is refused, the dealer shakes and the
 * dice roll, the round is settled with the player's money moved by what the dice say, and the
 * player leaves.
 */
public class BauCuaPlayTest {

	@Test
	public void aBetIsPlacedAndSettledByTheRoll() throws Exception {
		try (GameDriver d = GameDriver.start(); Peer dealer = Peer.signedIn(d, "cai")) {
			dealer.createTable(GameType.GAMEID_BAUCUA, 1000, 6, "");
			d.signIn("an");
			d.pickGame(GameType.GAMEID_BAUCUA);
			// the room screen's automatic join seats the player at the dealer's table
			d.click("Tự động vào bàn");
			final BauCuaTable screen = (BauCuaTable) d.waitForTable();
			assertTrue(d.onRender(() -> GameController.currentGameScreen == screen
					&& GameLogicHandler.messageHandler instanceof BauCuaMsgHandler));
			final int me = d.userId();
			d.click(Strings.get(271));
			dealer.next(16);
			long money = d.money();
			dealer.start();

			// the player's bet: a picture, the most the slider gives, confirmed
			d.waitFor("betting", () -> GameDriver.showing(screen.confirmButton));
			d.click(screen.animalButtons[2]);
			d.click(Strings.get(805));
			d.click(Strings.get(713));
			Message bet = dealer.next(24);
			bet.readByte();
			bet.readByte();
			assertEquals(0, bet.readByte());
			assertEquals(me, bet.readInt());
			assertEquals(2, bet.readInt());
			int amount = bet.readInt();
			assertTrue(amount > 0);
			d.waitFor("the bet shown", () -> {
				for (int i = 0; i < screen.players.size; i++) {
					if (screen.players.get(i).tableId == me) {
						return ((BauCuaBet) screen.players.get(i)).counts[2] == amount / 1000;
					}
				}
				return false;
			});

			// the dealer does not bet
			Message refused = dealer.board(24);
			refused.writeByte2(0);
			refused.writeInt2(1);
			refused.writeInt2(1000);
			dealer.send(refused);
			assertTrue(dealer.next(10).readString().length() > 0);

			// betting closes, the dealer shakes, the dice roll
			Message closed = dealer.next(84);
			closed.readByte();
			closed.readByte();
			assertEquals(2, closed.readByte());
			Message shake = dealer.board(84);
			shake.writeInt2(1);
			dealer.send(shake);
			Message rolled = dealer.next(84);
			rolled.readByte();
			rolled.readByte();
			assertEquals(1, rolled.readByte());
			int hits = 0;
			for (int i = 0; i < 3; i++) {
				hits += rolled.readByte() == 2 ? 1 : 0;
			}
			final long expected = money + (hits > 0 ? (long) amount * hits : -amount);
			dealer.next(50);
			d.waitFor("the round settled", () -> !screen.buzzMode && GameController.currentUser.getMoney() == expected);

			d.back(PickRoomScreen.class);
			assertEquals(me, dealer.next(14).readInt());
		}
	}
}
