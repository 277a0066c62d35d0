package vn.quaratra.chess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.quaratra.screens.Strings;

/**
 * Chess (Cờ vua) from the desktop start against the server stand-in, through ChessScreen and
 * ChessMessageHandler as GameController pairs them: the user makes a table and plays white
 * against a second player (a bare client); a move the board does not offer goes nowhere, moves
 * go both ways, a pawn is promoted to a queen through the menu with check, a move that ignores the
 * check is refused, a draw offer is declined, the user resigns, the results show and the user
 * leaves. Screen squares are [row][col] with the user's own side on rows 6 and 7; the other
 * player's squares are the wire's file * 10 + rank.
 */
public class ChessGameTest {
	private static final int BET = 1000;

	@Test
	public void chessPlaysFromTheStartToTheResults() throws Exception {
		try (GameDriver game = GameDriver.start(); Peer other = Peer.signedIn(game, "doi")) {
			game.signIn("vua");
			final ChessScreen screen = WhiteSide.open(game, other, BET);
			final long money = game.money();
			WhiteSide.start(game, screen);
			other.next(20);

			// h2 to h5 is no pawn move: the board takes it as no move
			move(game, screen, 6, 7, 3, 7);
			assertFalse(game.onRender(() -> screen.hasSelection));
			move(game, screen, 6, 7, 4, 7);
			assertMoved(other, 71, 73);
			reply(game, screen, other, 66, 64);
			move(game, screen, 4, 7, 3, 6);
			assertMoved(other, 73, 64);
			reply(game, screen, other, 76, 75);
			move(game, screen, 3, 6, 2, 7);
			assertMoved(other, 64, 75);
			reply(game, screen, other, 57, 66);
			move(game, screen, 2, 7, 1, 6);
			assertMoved(other, 75, 66);
			reply(game, screen, other, 67, 55);

			// g7 takes h8: the pawn waits for the user's choice, a queen that checks the king
			move(game, screen, 1, 6, 0, 7);
			other.next(91);
			game.click("Button Hau");
			assertEquals(1, other.next(62).readByte());
			Message promoted = assertMoved(other, 66, 77);
			promoted.readInt();
			promoted.readInt();
			assertEquals(5, promoted.readByte());
			game.waitFor("a white queen on h8 and the check shown", () -> screen.board[0][7] == 15 && screen.boardView.checkGlow.hasParent());

			// black answers the check with a7-a6: refused
			Message pawn = other.board(21);
			pawn.writeByte2(6);
			pawn.writeByte2(5);
			other.send(pawn);
			other.next(10);

			game.click("Button Want Draw");
			other.next(24);
			Message no = other.board(24);
			no.writeBoolean2(false);
			other.send(no);
			game.find(GameDriver.containing(Strings.get(242)), "the declined draw");
			game.click(Strings.get(241));

			game.click("Button Want Lose");
			game.click(Strings.get(400));
			other.next(27);
			other.next(37);
			game.find("result");
			assertEquals(money - BET, game.money());
			game.click(Strings.get(241));
			game.leaveTable();
			other.next(14);
		}
	}

	/** Taps the piece on the screen square (row, col), then the square it goes to. */
	private static void move(GameDriver game, ChessScreen screen, int row, int col, int toRow, int toCol) {
		game.waitFor("the user's turn", () -> !screen.inputLocked && !screen.pieceMoving && !screen.moveInProgress);
		WhiteSide.tap(game, screen, row, col);
		WhiteSide.tap(game, screen, toRow, toCol);
	}

	/** The other player's move from one wire square to another, shown on the user's board. */
	private static void reply(GameDriver game, ChessScreen screen, Peer other, int from, int to) {
		Message move = other.board(21);
		move.writeByte2(from);
		move.writeByte2(to);
		other.send(move);
		assertMoved(other, from, to);
		// the user plays white: the square (file, rank) is screen [7 - rank][file]
		final int row = 7 - to % 10;
		final int col = to / 10;
		game.waitFor("the other player's move", () -> screen.board[row][col] / 10 == 2 && !screen.moveInProgress);
	}

	private static Message assertMoved(Peer other, int from, int to) {
		Message moved = other.next(21);
		try {
			moved.readInt();
			assertEquals(from, moved.readByte());
			assertEquals(to, moved.readByte());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return moved;
	}
}
