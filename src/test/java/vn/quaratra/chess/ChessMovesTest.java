package vn.quaratra.chess;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;

/**
 * The chess rules the Cờ vua table offers moves by: a tap on a piece of the side to move marks
 * where it may go (ChessScreen.onBoardTap, as the board's tap listener calls it). The user plays
 * white in a started game, whose pieces stand on screen rows 6 and 7 (codes 1x; black's are 2x):
 * en passant right after the black pawn's double step, then on laid-out boards pawns, the knight,
 * sliding pieces that stop at the first piece, and castling that an attacked square forbids.
 */
public class ChessMovesTest {

	@Test
	public void theBoardOffersTheMovesTheRulesAllow() throws Exception {
		try (GameDriver game = GameDriver.start()) {
			game.signIn("luat");
			final ChessScreen screen;
			try (Peer other = Peer.signedIn(game, "doi")) {
				screen = WhiteSide.open(game, other, 1000);
				WhiteSide.start(game, screen);
				// e2-e4 a7-a6 e4-e5 d7-d5: the e pawn may take d6 en passant
				play(game, screen, other, 41, 43);
				play(game, screen, other, 6, 5);
				play(game, screen, other, 43, 44);
				play(game, screen, other, 36, 34);
				assertEquals("2,3 2,4", hints(game, screen, 3, 4, null));
			}

			// a pawn on its row steps one or two and takes diagonally; a piece ahead stops it
			assertEquals("4,3 5,2 5,3", hints(game, screen, 6, 3, new int[][] { { 6, 3, 11 }, { 5, 2, 21 }, { 5, 4, 12 } }));
			assertEquals("", hints(game, screen, 6, 3, new int[][] { { 6, 3, 11 }, { 5, 3, 21 } }));
			// the knight jumps over pieces but not onto its own
			assertEquals("5,0 5,2", hints(game, screen, 7, 1, new int[][] { { 7, 1, 12 }, { 6, 1, 11 }, { 6, 2, 11 }, { 6, 3, 11 } }));
			// the queen stops at the first piece on each line, taking it when it is black
			assertEquals("3,3 4,2 4,4 4,5 4,6 4,7 5,2 5,3 5,4 6,3 6,5", hints(game, screen, 4, 3,
					new int[][] { { 4, 3, 15 }, { 4, 1, 11 }, { 3, 3, 21 }, { 3, 2, 11 }, { 3, 4, 12 }, { 6, 1, 11 }, { 6, 5, 22 }, { 7, 3, 16 } }));
			// the king with both rooks unmoved castles on both sides; a black rook on the g file stops the short one
			assertEquals("6,3 6,4 6,5 7,2 7,3 7,5 7,6", hints(game, screen, 7, 4, new int[][] { { 7, 0, 14 }, { 7, 4, 16 }, { 7, 7, 14 } }));
			assertEquals("6,3 6,4 6,5 7,2 7,3 7,5", hints(game, screen, 7, 4, new int[][] { { 7, 0, 14 }, { 7, 4, 16 }, { 7, 7, 14 }, { 0, 6, 24 } }));
		}
	}

	/** A move between two wire squares (file * 10 + rank), the user's by taps on the board, the other player's sent. */
	private static void play(GameDriver game, ChessScreen screen, Peer other, int from, int to) throws Exception {
		boolean mine = game.onRender(() -> screen.board[7 - from % 10][from / 10] / 10 == 1);
		if (mine) {
			game.waitFor("the user's turn", () -> !screen.inputLocked && !screen.moveInProgress);
			WhiteSide.tap(game, screen, 7 - from % 10, from / 10);
			WhiteSide.tap(game, screen, 7 - to % 10, to / 10);
		} else {
			Message move = other.board(21);
			move.writeByte2(from);
			move.writeByte2(to);
			other.send(move);
		}
		Message moved = other.next(21);
		moved.readInt();
		assertEquals(from, moved.readByte());
		game.waitFor("the move on the board", () -> screen.board[7 - to % 10][to / 10] != 0 && !screen.moveInProgress);
	}

	/**
	 * Lays out the pieces {row, col, code} (null keeps the board), taps the piece on (row, col) as
	 * the side to move and returns the marked squares in board order.
	 */
	private static String hints(GameDriver game, final ChessScreen screen, final int row, final int col, final int[][] pieces) {
		return game.onRender(() -> {
			if (pieces != null) {
				screen.board = new byte[8][8];
				for (int[] piece : pieces) {
					screen.board[piece[0]][piece[1]] = (byte) piece[2];
				}
			}
			screen.currentTurnId = screen.whitePlayerId;
			screen.hasSelection = false;
			screen.inputLocked = false;
			screen.cursorRow = row;
			screen.cursorCol = col;
			ChessScreen.onBoardTap(screen);
			StringBuilder marked = new StringBuilder();
			for (int r = 0; r < 8; r++) {
				for (int c = 0; c < 8; c++) {
					if (screen.moveHints[r][c] == 1) {
						marked.append(marked.length() == 0 ? "" : " ").append(r).append(',').append(c);
					}
				}
			}
			return marked.toString();
		});
	}
}
