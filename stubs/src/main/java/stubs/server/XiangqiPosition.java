// Stand-in for the game server: a Cờ tướng (xiangqi) position for XiangqiRules, also played face
// down as Cờ úp. The board is the one the client's chess.game screen reads: codes[row][col] with
// row 0 to 8 across the files and col 0 to 9 along the ranks; side 0 (codes 1 to 7, it moves
// first) has its home on ranks 0 to 4, side 1 (codes 11 to 17) on ranks 5 to 9. Kinds: 1 general,
// 2 advisor, 3 elephant, 4 horse, 5 chariot, 6 cannon, 7 soldier, 8 a face-down piece. A
// face-down piece stands on a starting square and moves as the piece that starts there; its own
// kind, kept in hidden, shows when it first moves, and from then on a Cờ úp advisor or elephant
// may leave the palace and cross the river. No move may leave the mover's general attacked, nor
// the two generals facing each other on a file with nothing between.
package stubs.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

final class XiangqiPosition {
	static final int ROWS = 9;
	static final int COLS = 10;
	static final int GENERAL = 1;
	static final int ADVISOR = 2;
	static final int ELEPHANT = 3;
	static final int HORSE = 4;
	static final int CHARIOT = 5;
	static final int CANNON = 6;
	static final int SOLDIER = 7;
	static final int FACE_DOWN = 8;

	private static final int[] BACK_RANK = { CHARIOT, HORSE, ELEPHANT, ADVISOR, GENERAL, ADVISOR, ELEPHANT, HORSE, CHARIOT };

	final byte[][] codes = new byte[ROWS][COLS];
	/** The kind of each face-down piece, 0 elsewhere. */
	final byte[][] hidden = new byte[ROWS][COLS];
	/** Cờ úp: the pieces start face down and a turned advisor or elephant moves freely. */
	final boolean faceDown;

	XiangqiPosition(boolean faceDown, Random random) {
		this.faceDown = faceDown;
		for (int side = 0; side < 2; side++) {
			List<int[]> squares = new ArrayList<int[]>();
			List<Integer> kinds = new ArrayList<Integer>();
			for (int row = 0; row < ROWS; row++) {
				squares.add(new int[] { row, 0 });
				kinds.add(BACK_RANK[row]);
				if (row == 1 || row == 7) {
					squares.add(new int[] { row, 2 });
					kinds.add(CANNON);
				}
				if (row % 2 == 0) {
					squares.add(new int[] { row, 3 });
					kinds.add(SOLDIER);
				}
			}
			if (faceDown) {
				// the general stays where it is; the others are dealt at random over the other squares
				int general = kinds.indexOf(GENERAL);
				kinds.remove(general);
				Collections.shuffle(kinds, random);
				kinds.add(general, GENERAL);
			}
			for (int i = 0; i < squares.size(); i++) {
				int row = squares.get(i)[0];
				int col = side == 0 ? squares.get(i)[1] : COLS - 1 - squares.get(i)[1];
				int kind = kinds.get(i);
				if (faceDown && kind != GENERAL) {
					hidden[row][col] = (byte) kind;
					kind = FACE_DOWN;
				}
				codes[row][col] = (byte) (side == 0 ? kind : kind + 10);
			}
		}
	}

	static boolean onBoard(int row, int col) {
		return row >= 0 && row < ROWS && col >= 0 && col < COLS;
	}

	static int sideOf(int code) {
		return code > 10 ? 1 : 0;
	}

	static int kindOf(int code) {
		return code % 10;
	}

	/** The rank counted from side's own back rank. */
	private static int rank(int side, int col) {
		return side == 0 ? col : COLS - 1 - col;
	}

	private static boolean inPalace(int side, int row, int col) {
		return row >= 3 && row <= 5 && rank(side, col) <= 2;
	}

	/** The kind the piece on (row, col) moves as: a face-down piece as the piece that starts there. */
	private int moveKind(int row, int col) {
		int code = codes[row][col];
		if (kindOf(code) != FACE_DOWN) {
			return kindOf(code);
		}
		int rank = rank(sideOf(code), col);
		if (rank == 0) {
			return BACK_RANK[row];
		}
		return rank == 2 ? CANNON : SOLDIER;
	}

	private boolean free(int row, int col, int side) {
		return onBoard(row, col) && (codes[row][col] == 0 || sideOf(codes[row][col]) != side);
	}

	/** Whether the piece on (r1, c1) reaches (r2, c2) by its own way of moving. */
	private boolean reaches(int r1, int c1, int r2, int c2) {
		int code = codes[r1][c1];
		int side = sideOf(code);
		if (code == 0 || !free(r2, c2, side) || (r1 == r2 && c1 == c2)) {
			return false;
		}
		boolean loose = faceDown && kindOf(code) != FACE_DOWN;
		int dr = r2 - r1;
		int dc = c2 - c1;
		switch (moveKind(r1, c1)) {
		case GENERAL:
			return Math.abs(dr) + Math.abs(dc) == 1 && inPalace(side, r2, c2);
		case ADVISOR:
			return Math.abs(dr) == 1 && Math.abs(dc) == 1 && (loose || inPalace(side, r2, c2));
		case ELEPHANT:
			return Math.abs(dr) == 2 && Math.abs(dc) == 2 && codes[r1 + dr / 2][c1 + dc / 2] == 0 && (loose || rank(side, c2) <= 4);
		case HORSE:
			if (Math.abs(dr) * Math.abs(dc) != 2) {
				return false;
			}
			// the leg: the point one step along the longer side
			return Math.abs(dr) == 2 ? codes[r1 + dr / 2][c1] == 0 : codes[r1][c1 + dc / 2] == 0;
		case CHARIOT:
			return (dr == 0 || dc == 0) && between(r1, c1, r2, c2) == 0;
		case CANNON:
			return (dr == 0 || dc == 0) && between(r1, c1, r2, c2) == (codes[r2][c2] == 0 ? 0 : 1);
		case SOLDIER:
			if (dr == 0 && dc == (side == 0 ? 1 : -1)) {
				return true;
			}
			return dc == 0 && Math.abs(dr) == 1 && rank(side, c1) >= 5;
		default:
			return false;
		}
	}

	/** The number of pieces between two points of one line. */
	private int between(int r1, int c1, int r2, int c2) {
		int sr = Integer.signum(r2 - r1);
		int sc = Integer.signum(c2 - c1);
		int n = 0;
		for (int r = r1 + sr, c = c1 + sc; r != r2 || c != c2; r += sr, c += sc) {
			if (codes[r][c] != 0) {
				n++;
			}
		}
		return n;
	}

	/** Whether side's general is attacked, or faces the other general, or is gone. */
	boolean inCheck(int side) {
		int general = side == 0 ? GENERAL : GENERAL + 10;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (codes[row][col] != general) {
					continue;
				}
				for (int r = 0; r < ROWS; r++) {
					for (int c = 0; c < COLS; c++) {
						if (codes[r][c] != 0 && sideOf(codes[r][c]) != side && reaches(r, c, row, col)) {
							return true;
						}
					}
				}
				// the generals face each other along the file
				for (int dir = -1; dir <= 1; dir += 2) {
					int c = col + dir;
					while (onBoard(row, c) && codes[row][c] == 0) {
						c += dir;
					}
					if (onBoard(row, c) && codes[row][c] == (side == 0 ? GENERAL + 10 : GENERAL)) {
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}

	/** Whether side may move its piece from (r1, c1) to (r2, c2). */
	boolean legal(int side, int r1, int c1, int r2, int c2) {
		if (!onBoard(r1, c1) || !onBoard(r2, c2) || codes[r1][c1] == 0 || sideOf(codes[r1][c1]) != side || !reaches(r1, c1, r2, c2)) {
			return false;
		}
		byte moved = codes[r1][c1];
		byte taken = codes[r2][c2];
		codes[r2][c2] = moved;
		codes[r1][c1] = 0;
		boolean safe = !inCheck(side);
		codes[r1][c1] = moved;
		codes[r2][c2] = taken;
		return safe;
	}

	/**
	 * Makes the move and returns {the code taken (0 for none), the kind the taken piece really
	 * was, the kind the moving piece turns out to be when it was face down (0 otherwise)}.
	 */
	int[] move(int r1, int c1, int r2, int c2) {
		int taken = codes[r2][c2];
		int takenKind = kindOf(taken) == FACE_DOWN ? hidden[r2][c2] : kindOf(taken);
		int code = codes[r1][c1];
		int revealed = 0;
		if (kindOf(code) == FACE_DOWN) {
			revealed = hidden[r1][c1];
			code = sideOf(code) == 0 ? revealed : revealed + 10;
		}
		codes[r2][c2] = (byte) code;
		codes[r1][c1] = 0;
		hidden[r2][c2] = 0;
		hidden[r1][c1] = 0;
		return new int[] { taken, takenKind, revealed };
	}

	/** Takes a move back: the piece returns as it now is, the piece it took comes back as it was. */
	void takeBack(int r1, int c1, int r2, int c2, int taken, int takenKind) {
		codes[r1][c1] = codes[r2][c2];
		codes[r2][c2] = (byte) taken;
		hidden[r2][c2] = (byte) (kindOf(taken) == FACE_DOWN ? takenKind : 0);
	}

	/** Whether side has any move; a side with none has lost. */
	boolean canMove(int side) {
		for (int r1 = 0; r1 < ROWS; r1++) {
			for (int c1 = 0; c1 < COLS; c1++) {
				if (codes[r1][c1] == 0 || sideOf(codes[r1][c1]) != side) {
					continue;
				}
				for (int r2 = 0; r2 < ROWS; r2++) {
					for (int c2 = 0; c2 < COLS; c2++) {
						if (legal(side, r1, c1, r2, c2)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
