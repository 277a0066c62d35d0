package vn.quaratra.lieng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.Card;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Liêng from the desktop start, through LiengScreen and LiengPacketHandler as
 * GameController pairs them, against the server stand-in: a second player joins, the countdown
 * runs and the deal shows the user's three cards face up; the user (the owner, first to speak)
 * checks, the other player raises by three table bets, the user is offered no check against the
 * raise and raises by the smallest raise its bet panel offers, one table bet, which the table takes
 * (its chip shows the call and the raise), the other player raises again and leaves the user less
 * than a table bet over the call, which the user raises, the other player calls, and the showdown
 * shows both hands face up and the winner and moves the money before the user leaves.
 */
public class LiengHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "lieng")) {
			game.signIn("lieng");
			final LiengScreen table = (LiengScreen) game.openTableWith(other, GameType.GAMEID_LIENG, 1900, 1000);
			final int me = GameController.currentUser.tableId;

			// the countdown, then the deal: the user's three cards face up at its seat
			other.next(106, 13);
			game.waitFor("the user's three cards face up", () -> table.buzzMode && table.chipPool[0].hasParent()
					&& table.chipPool[0].value >= 0 && table.chipPool[6].value >= 0 && table.chipPool[12].value >= 0);
			assertEquals(me, turn(other));

			game.click(game.find(GameDriver.buttonText(Strings.get(492)), "the check button"));
			Message checked = other.next(106, 14);
			checked.readByte();
			assertEquals(me, checked.readInt());

			// the turn passes; the other player raises by three table bets
			assertEquals(other.id, turn(other));
			Message raise = other.board(106);
			raise.writeByte2(1);
			raise.writeInt2(3000);
			other.send(raise);

			// against the raise the table offers no check: the user raises by one table bet (the
			// slider, then its button), less than the other's raise; the user's chip shows the 4.000
			// that went in
			assertEquals(me, turn(other));
			game.find(a -> GameDriver.containing(Strings.get(489)).test(a) && GameDriver.hasAncestor(a, Button.class), "the call button");
			assertFalse(game.onRender(() -> !game.actors(GameDriver.buttonText(Strings.get(492))).isEmpty()));
			game.click("RAISE");
			game.pause(500);
			game.click("CONFIRM");
			// past the other player's raise, told to the table
			other.next(106, 1);
			Message raised = other.next(106, 1);
			raised.readByte();
			assertEquals(me, raised.readInt());
			game.find(GameDriver.text(UiUtils.formatCompact(4000)), "the user's chip of 4.000");

			// the other player raises again, leaving the user 500 over the call, less than a table
			// bet: the user raises what is left, and the other player calls
			assertEquals(other.id, turn(other));
			raise = other.board(106);
			raise.writeByte2(1);
			raise.writeInt2(44500);
			other.send(raise);
			other.next(106, 1);
			assertEquals(me, turn(other));
			game.click("RAISE");
			game.pause(500);
			game.click("CONFIRM");
			raised = other.next(106, 1);
			raised.readByte();
			assertEquals(me, raised.readInt());
			game.find(GameDriver.text(UiUtils.formatCompact(49000)), "the user's chip of 49.000");
			assertEquals(other.id, turn(other));
			Message call = other.board(106);
			call.writeByte2(2);
			other.send(call);

			// the showdown: both hands face up, and the winner takes the other's ante and bets
			Message shown = other.next(106, 12);
			shown.readByte();
			final long money = shown.readInt() == me ? 100000 : 0;
			final int[] ids = new int[2];
			final byte[][] hands = new byte[2][3];
			for (int i = 0; i < 2; i++) {
				ids[i] = shown.readInt();
				shown.readString();
				shown.readBytes(hands[i]);
			}
			game.waitFor("the end of the hand", () -> !table.buzzMode);
			game.waitFor("both hands face up", () -> {
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < 3; j++) {
						Card card = table.chipPool[j * 6 + table.getSeatIndex(ids[i])];
						if (!card.hasParent() || card.value != hands[i][j]) {
							return false;
						}
					}
				}
				return true;
			});
			game.find(GameDriver.containing(money > 50000 ? "+50.000" : "-50.000"), "the money of the hand");
			game.waitFor("the money moved", () -> GameController.currentUser.getMoney() == money);

			game.back(PickRoomScreen.class);
			// the handler and the screen print what they catch: nothing went through them
			assertFalse("an exception went through the screen or the handler", game.log().contains("at vn.quaratra.lieng."));
			assertEquals(me, other.next(14).readInt());
		}
	}

	/** The player whose turn the next 106/10 gives. */
	private static int turn(Peer other) throws Exception {
		Message turn = other.next(106, 10);
		turn.readByte();
		return turn.readInt();
	}
}
