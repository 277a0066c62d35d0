// Stand-in for the game server: a chess position for ChessRules (game 9, Cờ vua) and the moves
// the laws of chess allow in it: castling, en passant and promotion included, and no move that
// leaves the mover's own king attacked. Squares are (file, rank) with file 0 = a and rank 0 =
// white's back rank, the frame of the client's wire bytes file * 10 + rank.
package stubs.server;

final class ChessPosition {
	static final int PAWN = 1;
	static final int KNIGHT = 2;
	static final int BISHOP = 3;
	static final int ROOK = 4;
	static final int QUEEN = 5;
	static final int KING = 6;
	/** What a move did besides moving its piece, as the client's move message tells it. */
	static final int CASTLE_KING_SIDE = 8;
	static final int CASTLE_QUEEN_SIDE = 9;

	private static final int[] BACK_RANK = { ROOK, KNIGHT, BISHOP, QUEEN, KING, BISHOP, KNIGHT, ROOK };
	private static final int[][] KNIGHT_STEPS = { { 1, 2 }, { 2, 1 }, { -1, 2 }, { -2, 1 }, { 1, -2 }, { 2, -1 }, { -1, -2 }, { -2, -1 } };
	private static final int[][] STRAIGHT = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
	private static final int[][] DIAGONAL = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };

	/** squares[file][rank]: 0 empty, the kind for a white piece, minus the kind for a black one. */
	final int[][] squares = new int[8][8];
	/** castle[side][0]: queen side (a file rook) still allowed, castle[side][1]: king side; side 0 white. */
	final boolean[][] castle = new boolean[2][2];
	/** The file of a pawn that has just moved two squares, else -1. */
	int passedFile = -1;

	ChessPosition() {
		for (int file = 0; file < 8; file++) {
			squares[file][0] = BACK_RANK[file];
			squares[file][1] = PAWN;
			squares[file][6] = -PAWN;
			squares[file][7] = -BACK_RANK[file];
		}
		for (boolean[] rights : castle) {
			rights[0] = true;
			rights[1] = true;
		}
	}

	private ChessPosition copy() {
		ChessPosition copy = new ChessPosition();
		for (int file = 0; file < 8; file++) {
			System.arraycopy(squares[file], 0, copy.squares[file], 0, 8);
		}
		for (int side = 0; side < 2; side++) {
			System.arraycopy(castle[side], 0, copy.castle[side], 0, 2);
		}
		copy.passedFile = passedFile;
		return copy;
	}

	static int sideOf(int code) {
		return code > 0 ? 0 : 1;
	}

	private static boolean inside(int file, int rank) {
		return file >= 0 && file < 8 && rank >= 0 && rank < 8;
	}

	private static int homeRank(int side) {
		return side == 0 ? 0 : 7;
	}

	/** Whether side may move its piece on (f1, r1) to (f2, r2). */
	boolean legal(int side, int f1, int r1, int f2, int r2) {
		if (!inside(f1, r1) || !inside(f2, r2) || squares[f1][r1] == 0 || sideOf(squares[f1][r1]) != side) {
			return false;
		}
		if (squares[f2][r2] != 0 && sideOf(squares[f2][r2]) == side) {
			return false;
		}
		if (!reaches(f1, r1, f2, r2)) {
			return false;
		}
		ChessPosition after = copy();
		after.move(f1, r1, f2, r2, QUEEN);
		return !after.inCheck(side);
	}

	/** Whether the move of a pawn to its last rank, so that it must be promoted. */
	boolean promotes(int f1, int r1, int r2) {
		return Math.abs(squares[f1][r1]) == PAWN && (r2 == 0 || r2 == 7);
	}

	/** The piece's own way of moving, before the test of its king. */
	private boolean reaches(int f1, int r1, int f2, int r2) {
		int code = squares[f1][r1];
		int side = sideOf(code);
		int df = f2 - f1;
		int dr = r2 - r1;
		switch (Math.abs(code)) {
		case PAWN: {
			int forward = side == 0 ? 1 : -1;
			if (df == 0 && dr == forward) {
				return squares[f2][r2] == 0;
			}
			if (df == 0 && dr == 2 * forward && r1 == homeRank(side) + forward) {
				return squares[f2][r2] == 0 && squares[f1][r1 + forward] == 0;
			}
			if (Math.abs(df) == 1 && dr == forward) {
				// a capture, or en passant beside a pawn that has just moved two squares
				return squares[f2][r2] != 0 || (f2 == passedFile && r1 == homeRank(1 - side) - 3 * forward);
			}
			return false;
		}
		case KNIGHT:
			return Math.abs(df * dr) == 2;
		case BISHOP:
			return Math.abs(df) == Math.abs(dr) && df != 0 && clear(f1, r1, f2, r2);
		case ROOK:
			return (df == 0) != (dr == 0) && clear(f1, r1, f2, r2);
		case QUEEN:
			return (Math.abs(df) == Math.abs(dr) || df == 0 || dr == 0) && (df != 0 || dr != 0) && clear(f1, r1, f2, r2);
		case KING:
			if (Math.abs(df) <= 1 && Math.abs(dr) <= 1) {
				return true;
			}
			return dr == 0 && Math.abs(df) == 2 && canCastle(side, f1, r1, df > 0);
		default:
			return false;
		}
	}

	/** Castling: king and rook unmoved, the squares between empty, the king not attacked on its way. */
	private boolean canCastle(int side, int file, int rank, boolean kingSide) {
		int home = homeRank(side);
		int rookFile = kingSide ? 7 : 0;
		if (rank != home || file != 4 || !castle[side][kingSide ? 1 : 0] || squares[rookFile][home] != (side == 0 ? ROOK : -ROOK)) {
			return false;
		}
		int step = kingSide ? 1 : -1;
		for (int f = file + step; f != rookFile; f += step) {
			if (squares[f][home] != 0) {
				return false;
			}
		}
		return !attacked(file, home, 1 - side) && !attacked(file + step, home, 1 - side);
	}

	/** No piece between the two squares of a straight or diagonal line. */
	private boolean clear(int f1, int r1, int f2, int r2) {
		int sf = Integer.signum(f2 - f1);
		int sr = Integer.signum(r2 - r1);
		for (int f = f1 + sf, r = r1 + sr; f != f2 || r != r2; f += sf, r += sr) {
			if (squares[f][r] != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Makes the move (promoting a pawn on its last rank to the kind promotion) and returns what
	 * the client's move message tells of it: CASTLE_KING_SIDE, CASTLE_QUEEN_SIDE, the promoted
	 * kind, or 0.
	 */
	int move(int f1, int r1, int f2, int r2, int promotion) {
		int code = squares[f1][r1];
		int side = sideOf(code);
		int result = 0;
		if (Math.abs(code) == PAWN && f2 != f1 && squares[f2][r2] == 0) {
			// en passant: the pawn taken stands beside the mover
			squares[f2][r1] = 0;
		}
		if (Math.abs(code) == KING && Math.abs(f2 - f1) == 2) {
			boolean kingSide = f2 > f1;
			squares[kingSide ? 5 : 3][r1] = squares[kingSide ? 7 : 0][r1];
			squares[kingSide ? 7 : 0][r1] = 0;
			result = kingSide ? CASTLE_KING_SIDE : CASTLE_QUEEN_SIDE;
		}
		squares[f2][r2] = code;
		squares[f1][r1] = 0;
		if (promotes(f2, r2, r2) && promotion >= KNIGHT && promotion <= QUEEN) {
			squares[f2][r2] = side == 0 ? promotion : -promotion;
			result = promotion;
		}
		passedFile = Math.abs(code) == PAWN && Math.abs(r2 - r1) == 2 ? f1 : -1;
		if (Math.abs(code) == KING) {
			castle[side][0] = false;
			castle[side][1] = false;
		}
		// a rook that moves or is taken on its corner ends castling on its side
		for (int s = 0; s < 2; s++) {
			for (int k = 0; k < 2; k++) {
				if (squares[k == 0 ? 0 : 7][homeRank(s)] != (s == 0 ? ROOK : -ROOK)) {
					castle[s][k] = false;
				}
			}
		}
		return result;
	}

	boolean inCheck(int side) {
		int king = side == 0 ? KING : -KING;
		for (int file = 0; file < 8; file++) {
			for (int rank = 0; rank < 8; rank++) {
				if (squares[file][rank] == king) {
					return attacked(file, rank, 1 - side);
				}
			}
		}
		// no king left: it has been taken
		return true;
	}

	/** Whether a piece of side by attacks (file, rank). */
	boolean attacked(int file, int rank, int by) {
		int sign = by == 0 ? 1 : -1;
		int pawnRank = rank - (by == 0 ? 1 : -1);
		for (int df = -1; df <= 1; df += 2) {
			if (inside(file + df, pawnRank) && squares[file + df][pawnRank] == sign * PAWN) {
				return true;
			}
		}
		for (int[] d : KNIGHT_STEPS) {
			if (inside(file + d[0], rank + d[1]) && squares[file + d[0]][rank + d[1]] == sign * KNIGHT) {
				return true;
			}
		}
		for (int df = -1; df <= 1; df++) {
			for (int dr = -1; dr <= 1; dr++) {
				if ((df != 0 || dr != 0) && inside(file + df, rank + dr) && squares[file + df][rank + dr] == sign * KING) {
					return true;
				}
			}
		}
		return slides(file, rank, sign, STRAIGHT, ROOK) || slides(file, rank, sign, DIAGONAL, BISHOP);
	}

	/** A piece of the given sign that moves along these lines (kind, or a queen) sees the square. */
	private boolean slides(int file, int rank, int sign, int[][] lines, int kind) {
		for (int[] d : lines) {
			int f = file + d[0];
			int r = rank + d[1];
			while (inside(f, r) && squares[f][r] == 0) {
				f += d[0];
				r += d[1];
			}
			if (inside(f, r) && (squares[f][r] == sign * kind || squares[f][r] == sign * QUEEN)) {
				return true;
			}
		}
		return false;
	}

	/** Whether side has any move at all; none means checkmate when in check, else stalemate. */
	boolean canMove(int side) {
		for (int f1 = 0; f1 < 8; f1++) {
			for (int r1 = 0; r1 < 8; r1++) {
				if (squares[f1][r1] == 0 || sideOf(squares[f1][r1]) != side) {
					continue;
				}
				for (int f2 = 0; f2 < 8; f2++) {
					for (int r2 = 0; r2 < 8; r2++) {
						if (legal(side, f1, r1, f2, r2)) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
}
