package vn.quaratra.chess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;

/**
 * Cờ tướng from the desktop start against the server stand-in, through chess.game.ChessScreen and
 * ChessPacketHandler as GameController pairs them: the user makes a table and moves first against
 * a second player (a bare client); the user's cannon takes a horse and is taken back, a move the
 * board does not offer goes nowhere, the user asks to take back the last two moves and the other
 * player agrees, a move out of turn is refused, the other player's draw offer is declined, the
 * user resigns, the results show and the user leaves. Squares are the server's [row][col].
 */
public class CoTuongGameTest {
	private static final int BET = 1000;

	@Test
	public void coTuongPlaysFromTheStartToTheResults() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "doi")) {
			game.signIn("tuong");
			final ChessScreen screen = (ChessScreen) game.openTableWith(other, GameType.GAMEID_CHESS, 1900, BET);
			game.ready(other, screen);
			final long money = game.money();
			game.click("Button Start");
			game.waitFor("the game to start with the user first", () -> screen.interactive && screen.currentTurnId == GameController.currentUser.tableId);

			// the cannon takes the horse, jumping the other cannon; the chariot takes it back
			move(game, screen, 1, 2, 1, 9);
			assertEquals(GameController.currentUser.tableId, sub(other, 25).readInt());
			sub(other, 51);
			send(other, 25, 0, 9, 1, 9);
			sub(other, 25);
			game.waitFor("the chariot on the cannon's square", () -> screen.logic.pieces[1][9] == 15 && !screen.board.animating);

			// the chariot does not go diagonally: the board drops the choice
			move(game, screen, 0, 0, 1, 1);
			assertNull(game.onRender(() -> screen.board.moveTarget));

			// taking back the last two moves, agreed to by the other player
			game.click("Button Undo");
			sub(other, 35);
			send(other, 26, 1);
			sub(other, 27);
			game.waitFor("the cannon and the horse back", () -> screen.logic.pieces[1][2] == 6 && screen.logic.pieces[1][9] == 14
					&& screen.logic.pieces[0][9] == 15 && screen.currentTurnId == GameController.currentUser.tableId);

			// out of turn: refused, with the side to move
			send(other, 25, 1, 7, 4, 7);
			sub(other, 39);
			assertEquals(0, sub(other, 12).readByte());

			move(game, screen, 4, 3, 4, 4);
			sub(other, 25);
			send(other, 31);
			game.find(GameDriver.containing(Strings.get(438)), "the draw offer");
			game.click(Strings.get(212));
			sub(other, 31);

			game.click("Button Want Lose");
			game.click(Strings.get(400));
			sub(other, 40);
			sub(other, 30);
			game.find("result");
			assertEquals(money - BET, game.money());
			game.click(Strings.get(241));
			game.leaveTable();
			other.next(14);
		}
	}

	/** The next message of these games (77) with the sub-command sub, read past it. */
	private static Message sub(Peer other, int sub) throws IOException {
		Message message = other.next(77, sub);
		message.readByte();
		return message;
	}

	/** A request of the other player: [R, B, sub, bytes...]. */
	private static void send(Peer other, int sub, int... bytes) {
		Message message = other.board(77);
		message.writeByte2(sub);
		for (int b : bytes) {
			message.writeByte2(b);
		}
		other.send(message);
	}

	/** Clicks the user's piece on (row, col), then the point it goes to, as a user does. */
	private static void move(GameDriver game, ChessScreen screen, int row, int col, int toRow, int toCol) {
		game.waitFor("the user's turn", () -> screen.board.getTouchable() == Touchable.enabled && !screen.board.animating);
		game.click(game.onRender(() -> screen.board.cellAt(row, col)));
		float[] spot = game.onRender(() -> new float[] { screen.board.xOf(toRow, toCol) + screen.board.cellSize / 2, screen.board.yOf(toRow, toCol) + screen.board.cellSize / 2 });
		game.clickAt(screen.board, spot[0], spot[1]);
	}
}
