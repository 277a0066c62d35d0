package vn.quaratra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.function.Predicate;

import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * A hand of Poker HK (Xì tố, five-card stud) from the desktop start, through PokerHkScreen and
 * PokerPacketHandler2 as GameController pairs them, against the server stand-in: both players buy
 * chips, the two hole cards show face up, the user turns one up, the other player bets, the user
 * is offered no check against the bet and calls, the other player folds when its turn comes back,
 * and the result and the money won show before the user leaves.
 */
public class PokerHkHandTest {

	@Test
	public void playsAHandFromTheDesktopStart() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "xito")) {
			game.login(game.registerAccount("pokerhk"), GameDriver.PASSWORD);
			game.pickGame(GameType.GAMEID_POKER_HK);
			final PokerHkScreen table = (PokerHkScreen) game.createTable(1000);
			other.chooseGame(GameType.GAMEID_POKER_HK.getId());
			other.join(1900, table.gameId, table.roomId, "");

			other.next(82, 36);
			game.click(Strings.get(241));
			Message buy = other.board(82);
			buy.writeByte2(36);
			buy.writeInt2(20000);
			other.send(buy);

			// the deal: the user's two hole cards face up, to pick the one to show
			game.waitFor("the user's hole cards", () -> table.myCards[0] >= 0 && table.myCards[1] >= 0
					&& table.revealCards[0].value == table.myCards[0] && table.revealCards[1].value == table.myCards[1]
					&& table.revealCards[1].hasParent());
			final int me = GameController.currentUser.tableId;
			final byte shown = table.myCards[1];
			game.click(table.revealCards[1]);
			Message hole = other.next(82, 38);
			hole.readByte();
			hole.readByte();
			hole.readByte();
			Message show = other.board(82);
			show.writeByte2(43);
			show.writeByte2(hole.readByte());
			other.send(show);
			Message turnedUp = other.next(82, 43);
			turnedUp.readByte();
			boolean mine = false;
			for (int i = 0; i < 2; i++) {
				int player = turnedUp.readInt();
				byte card = turnedUp.readByte();
				mine |= player == me && card == shown;
			}
			assertEquals(true, mine);

			// the other player bets at its first turn and folds at its next one
			boolean bet = false;
			boolean facing = false;
			boolean folded = false;
			while (!folded) {
				Message turn = other.next(82, 37);
				turn.readByte();
				turn.readByte();
				turn.readByte();
				if (turn.readInt() == other.id) {
					Message move = other.board(82);
					move.writeByte2(bet ? 5 : 1);
					if (!bet) {
						move.writeInt2(1000);
					}
					other.send(move);
					folded = bet;
					facing = !bet;
					bet = true;
				} else if (facing) {
					// against a bet the table offers no check
					game.find(button(Strings.get(489)), "the call button");
					assertFalse(game.onRender(() -> !game.actors(button(Strings.get(492))).isEmpty()));
					game.click(Strings.get(489));
					Message called = other.next(82, 3);
					called.readByte();
					called.readByte();
					called.readByte();
					assertEquals(me, called.readInt());
					facing = false;
				} else {
					// a second tap on the same button within the double-tap time is no click: a user takes longer
					game.pause(500);
					game.click(game.find(button(Strings.get(492)), "the check button"));
					other.next(82, 4);
				}
			}

			// the user wins the other player's ante and bet
			game.waitFor("the end of the hand", () -> table.isEnded && !table.buzzMode);
			game.find(GameDriver.containing("+2.000"), "the 2.000 won");
			game.waitFor("the money won", () -> GameController.currentUser.getMoney() == 52000);

			game.key(Input.Keys.ESCAPE);
			game.waitForScreen(PickRoomScreen.class);
			// the handler and the screen print what they catch: nothing went through them
			assertFalse("an exception went through the screen or the handler", game.log().contains("at vn.quaratra.poker."));
			assertEquals(me, other.next(14).readInt());
		}
	}

	/** A button's label showing this text. */
	private static Predicate<Actor> button(String text) {
		return a -> GameDriver.text(text).test(a) && GameDriver.hasAncestor(a, Button.class);
	}
}
