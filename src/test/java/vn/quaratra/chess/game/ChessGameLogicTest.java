package vn.quaratra.chess.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

/**
 * The xiangqi rules the Cờ tướng / Cờ úp screen offers moves by (ChessGameLogic): each piece's
 * own way of moving, the general that may not be left attacked or facing the other, and the Cờ úp
 * face-down pieces. Squares are the server's: [row 0-8 across the files][col 0-9 along the ranks],
 * side 0 (codes 1-8) at home on ranks 0-4.
 */
public class ChessGameLogicTest {

	@After
	public void noGame() {
		GameController.currentGameId = -1;
	}

	private static ChessGameLogic board(int[][] placed) {
		ChessGameLogic logic = new ChessGameLogic(null);
		byte[][] codes = new byte[ChessGameLogic.ROWS][ChessGameLogic.COLS];
		for (int[] piece : placed) {
			codes[piece[0]][piece[1]] = (byte) piece[2];
		}
		logic.setPieces(codes);
		return logic;
	}

	/** The targets of the piece on (row, col) as "row,col" pairs in board order. */
	private static String targets(ChessGameLogic logic, int row, int col) {
		boolean[][] targets = logic.targets(row, col);
		StringBuilder text = new StringBuilder();
		for (int r = 0; r < ChessGameLogic.ROWS; r++) {
			for (int c = 0; c < ChessGameLogic.COLS; c++) {
				if (targets[r][c]) {
					text.append(text.length() == 0 ? "" : " ").append(r).append(',').append(c);
				}
			}
		}
		return text.toString();
	}

	@Test
	public void eachPieceMovesItsOwnWay() {
		GameController.currentGameId = (byte) GameType.GAMEID_CHESS.getId();
		ChessGameLogic logic = board(new int[][] { { 4, 0, 1 }, { 3, 9, 11 },
				// horse with its leg towards rank 1 blocked by its own soldier
				{ 1, 0, 4 }, { 1, 1, 7 },
				// cannon: the soldier at (7, 4) is the screen for taking the chariot at (7, 6)
				{ 7, 2, 6 }, { 7, 4, 17 }, { 7, 6, 15 },
				// elephant on its own bank, soldier past the river
				{ 2, 4, 3 }, { 0, 6, 7 } });
		assertEquals("3,1", targets(logic, 1, 0));
		assertEquals("0,2 1,2 2,2 3,2 4,2 5,2 6,2 7,0 7,1 7,3 7,6 8,2", targets(logic, 7, 2));
		assertEquals("0,2 4,2", targets(logic, 2, 4));
		assertEquals("0,7 1,6", targets(logic, 0, 6));
		// (3, 0) would face the other general along file 3
		assertEquals("4,1 5,0", targets(logic, 4, 0));
	}

	@Test
	public void theGeneralIsNeverLeftAttackedNorFacingTheOther() {
		GameController.currentGameId = (byte) GameType.GAMEID_CHESS.getId();
		// only the chariot stands between the generals on file 4
		ChessGameLogic logic = board(new int[][] { { 4, 0, 1 }, { 4, 9, 11 }, { 4, 5, 5 } });
		assertFalse(logic.inCheck(0));
		assertEquals("4,1 4,2 4,3 4,4 4,6 4,7 4,8 4,9", targets(logic, 4, 5));
		// the general may not step onto the open file facing the other one either
		logic = board(new int[][] { { 3, 0, 1 }, { 4, 9, 11 }, { 0, 0, 5 } });
		assertFalse(logic.targets(3, 0)[4][0]);
		assertTrue(logic.targets(3, 0)[3][1]);
		logic.move(3, 0, 4, 0, 0);
		assertTrue(logic.inCheck(0));
		assertTrue(logic.inCheck(1));
	}

	@Test
	public void coUpPiecesMoveAsTheirSquareUntilTurnedThenFreely() {
		GameController.currentGameId = (byte) GameType.GAMEID_CO_UP.getId();
		// a face-down piece on the horse's square, a turned advisor already out of the palace
		ChessGameLogic logic = board(new int[][] { { 4, 0, 1 }, { 3, 9, 11 }, { 1, 0, 8 }, { 5, 1, 2 } });
		assertEquals("0,2 2,2 3,1", targets(logic, 1, 0));
		assertTrue(logic.targets(5, 1)[6][2]);
		// turned over by its first move: from then on it is the piece it was dealt
		assertEquals(0, logic.move(1, 0, 2, 2, 5));
		assertEquals(5, logic.pieces[2][2]);
		GameController.currentGameId = (byte) GameType.GAMEID_CHESS.getId();
		assertFalse(logic.targets(5, 1)[6][2]);
	}
}
