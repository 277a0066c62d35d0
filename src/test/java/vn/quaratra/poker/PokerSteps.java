package vn.quaratra.poker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.screens.inventory.PickRoomScreen;

/**
 * The steps both poker hand tests take at a table the user opened against a second player (a bare
 * client): buying chips, the player a message 82 names (whose turn, who called), and the end of a
 * hand the user wins.
 */
final class PokerSteps {
	private PokerSteps() {
	}

	/** Each is asked to buy chips (82/36): the user with the dialog's button, the other player by message. */
	static void buyChips(GameDriver game, Peer other, String button) {
		other.next(82, 36);
		game.click(button);
		Message buy = other.board(82);
		buy.writeByte2(36);
		buy.writeInt2(20000);
		other.send(buy);
	}

	/** The player the next 82 message with this sub-command names (37 whose turn, 3 who called), past its sub, R and B. */
	static int player(Peer other, int sub) throws IOException {
		Message message = other.next(82, sub);
		message.readByte();
		message.readByte();
		message.readByte();
		return message.readInt();
	}

	/**
	 * The user wins the other player's 2.000 (blinds, or ante and bet): the end of the hand, the
	 * money shown and moved; back leaves the table, and no exception went through the poker classes.
	 */
	static void winsAndLeaves(GameDriver game, BoardScreen table, Peer other, int me) throws IOException {
		game.waitFor("the end of the hand", () -> table.isEnded && !table.buzzMode);
		game.find(GameDriver.containing("+2.000"), "the 2.000 won");
		game.waitFor("the money won", () -> GameController.currentUser.getMoney() == 52000);

		game.back(PickRoomScreen.class);
		// the handler and the screen print what they catch: nothing went through them
		assertFalse("an exception went through the screen or the handler", game.log().contains("at vn.quaratra.poker."));
		assertEquals(me, other.next(14).readInt());
	}
}
