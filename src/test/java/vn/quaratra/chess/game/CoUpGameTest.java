package vn.quaratra.chess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Touchable;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;

/**
 * Cờ úp from the desktop start against the server stand-in, through the same chess.game screen and
 * handler under message 86: every piece but the generals starts face down; the user's face-down
 * piece moves as the soldier whose square it stands on and turns out to be the piece it was dealt,
 * as does the other player's; each player asks to take the moves back and the other, asked that,
 * declines; the other player resigns, the user wins the bet and leaves.
 */
public class CoUpGameTest {
	private static final int BET = 1000;

	@Test
	public void coUpPlaysFromTheStartToTheResults() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "doi")) {
			game.signIn("coup");
			final ChessScreen screen = (ChessScreen) game.openTableWith(other, GameType.GAMEID_CO_UP, 1900, BET);
			game.ready(other, screen);
			final long money = game.money();
			game.click("Button Start");
			game.waitFor("the game to start with the user first", () -> screen.interactive && screen.board.getTouchable() == Touchable.enabled);
			assertEquals(8, game.onRender(() -> screen.logic.pieces[0][3]).intValue());
			assertEquals(1, game.onRender(() -> screen.logic.pieces[4][0]).intValue());

			// the face-down piece on the soldier's square steps forward and is turned over
			game.click(game.onRender(() -> screen.board.cellAt(0, 3)));
			float[] spot = game.onRender(() -> new float[] { screen.board.xOf(0, 4) + screen.board.cellSize / 2, screen.board.yOf(0, 4) + screen.board.cellSize / 2 });
			game.clickAt(screen.board, spot[0], spot[1]);
			final int mine = revealed(other.next(86, 25));
			game.waitFor("the user's piece turned over", () -> screen.logic.pieces[0][4] == mine && screen.board.cellAt(0, 4).piece == mine);

			Message move = other.board(86);
			move.writeByte2(25);
			move.writeByte2(0);
			move.writeByte2(6);
			move.writeByte2(0);
			move.writeByte2(5);
			other.send(move);
			final int theirs = revealed(other.next(86, 25));
			game.waitFor("the other player's piece turned over", () -> screen.logic.pieces[0][5] == theirs + 10);

			// the other player asks to take the two moves back: the user is asked that, and declines
			Message undo = other.board(86);
			undo.writeByte2(36);
			other.send(undo);
			game.find(GameDriver.containing(Strings.get(439)), "the take-back request");
			game.click(Strings.get(212));
			other.next(86, 36);
			// the user asks the same: the other player declines, and the user is told that
			game.click("Button Undo");
			Message asked = other.next(86, 35);
			asked.readByte();
			assertEquals(36, asked.readByte());
			Message no = other.board(86);
			no.writeByte2(26);
			no.writeByte2(-1);
			other.send(no);
			game.find(GameDriver.containing(Strings.get(243)), "the take-back declined");

			Message resign = other.board(86);
			resign.writeByte2(30);
			other.send(resign);
			other.next(86, 40);
			other.next(86, 30);
			game.find("result");
			assertEquals(money + BET, game.money());
			game.click(Strings.get(241));
			game.leaveTable();
			other.next(14);
		}
	}

	/** The kind a move message (sub-command 25) turned its face-down piece into: its last byte. */
	private static int revealed(Message moved) throws Exception {
		moved.readByte();
		moved.readInt();
		for (int i = 0; i < 4; i++) {
			moved.readByte();
		}
		moved.readInt();
		moved.readInt();
		int kind = moved.readByte();
		assertTrue(kind >= 2 && kind <= 7);
		return kind;
	}
}
