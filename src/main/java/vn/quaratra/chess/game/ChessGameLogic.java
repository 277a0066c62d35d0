package vn.quaratra.chess.game;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

/**
 * The xiangqi rules the client works out itself: the squares a piece may go to and whether a
 * side's general is attacked. The board is the server's: pieces[row][col] with row 0 to 8 across
 * the files and col 0 to 9 along the ranks, and the codes of Cell (0 empty, 1 to 8 side 0, 11 to
 * 18 side 1, kind 8 face down). Each side's home half is found from its general; without a
 * general on the board side 0 is taken to start on ranks 0 to 4.
 */
final class ChessGameLogic {
	static final int ROWS = 9;
	static final int COLS = 10;

	final ChessBoard board;
	final byte[][] pieces = new byte[ROWS][COLS];
	/** Told after an undo has been applied to the board (a RefreshListener of the screen). */
	ActionCallback onChange;

	ChessGameLogic(ChessBoard board) {
		this.board = board;
	}

	/** Co up and its tournament: pieces start face down and a turned advisor or elephant goes anywhere its step allows. */
	static boolean isHiddenGame() {
		return GameController.getCurrentGameType() == GameType.GAMEID_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP;
	}

	static boolean onBoard(int row, int col) {
		return row >= 0 && row < ROWS && col >= 0 && col < COLS;
	}

	static int ownerOf(int code) {
		return code > 10 ? 1 : 0;
	}

	static int kindOf(int code) {
		return code % 10;
	}

	/** A null board (a message cut short before the board was built) empties it. */
	final void setPieces(byte[][] codes) {
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				this.pieces[row][col] = codes != null && row < codes.length && col < codes[row].length ? codes[row][col] : 0;
			}
		}
	}

	final void clear() {
		this.setPieces(null);
	}

	/** Whether owner's home half is ranks 0 to 4. */
	final boolean homeLow(int owner) {
		int general = owner == 0 ? 1 : 11;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.pieces[row][col] == general) {
					return col <= 4;
				}
			}
		}
		return owner == 0;
	}

	/** The rank counted from owner's own back rank, 0 to 9. */
	private int rank(int owner, int col) {
		return this.homeLow(owner) ? col : COLS - 1 - col;
	}

	private static boolean inPalace(int rank, int row) {
		return row >= 3 && row <= 5 && rank <= 2;
	}

	/**
	 * The kind a piece moves as. A face-down piece always stands on its starting square and moves
	 * as the piece that starts there: back rank chariot, horse, elephant, advisor from the edge in,
	 * the cannons on the third rank and the soldiers on the fourth.
	 */
	final int moveKind(int row, int col) {
		int code = this.pieces[row][col];
		int kind = kindOf(code);
		if (kind != 8) {
			return kind;
		}
		switch (this.rank(ownerOf(code), col)) {
		case 0:
			switch (row) {
			case 0:
			case 8:
				return 5;
			case 1:
			case 7:
				return 4;
			case 2:
			case 6:
				return 3;
			case 3:
			case 5:
				return 2;
			default:
				return 1;
			}
		case 2:
			return row == 1 || row == 7 ? 6 : 0;
		case 3:
			return row % 2 == 0 ? 7 : 0;
		default:
			return 0;
		}
	}

	/** Marks (row, col) when it is on the board and empty or held by the other side. */
	private void step(boolean[][] reach, int owner, int row, int col) {
		if (onBoard(row, col) && (this.pieces[row][col] == 0 || ownerOf(this.pieces[row][col]) != owner)) {
			reach[row][col] = true;
		}
	}

	/** Every square the piece on (row, col) attacks or may step to, before the own-general test. */
	private boolean[][] reach(int row, int col) {
		boolean[][] reach = new boolean[ROWS][COLS];
		int code = this.pieces[row][col];
		if (code == 0) {
			return reach;
		}
		int owner = ownerOf(code);
		// In Co up only a turned piece leaves the palace or crosses the river; the general never
		// does.
		boolean free = isHiddenGame() && kindOf(code) != 8;
		int[][] straight = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		int[][] diagonal = { { 1, 1 }, { 1, -1 }, { -1, 1 }, { -1, -1 } };
		switch (this.moveKind(row, col)) {
		case 1:
			for (int[] d : straight) {
				if (onBoard(row + d[0], col + d[1]) && inPalace(this.rank(owner, col + d[1]), row + d[0])) {
					this.step(reach, owner, row + d[0], col + d[1]);
				}
			}
			break;
		case 2:
			for (int[] d : diagonal) {
				if (onBoard(row + d[0], col + d[1]) && (free || inPalace(this.rank(owner, col + d[1]), row + d[0]))) {
					this.step(reach, owner, row + d[0], col + d[1]);
				}
			}
			break;
		case 3:
			// Two points diagonally, blocked by a piece on the point between; without the Co up
			// freedom it stays on its own side of the river.
			for (int[] d : diagonal) {
				int toRow = row + d[0] * 2;
				int toCol = col + d[1] * 2;
				if (onBoard(toRow, toCol) && this.pieces[row + d[0]][col + d[1]] == 0 && (free || this.rank(owner, toCol) <= 4)) {
					this.step(reach, owner, toRow, toCol);
				}
			}
			break;
		case 4:
			// One point straight, then one diagonally outward; a piece on the straight point (the
			// leg) blocks both moves on that side.
			for (int[] d : straight) {
				int legRow = row + d[0];
				int legCol = col + d[1];
				if (!onBoard(legRow, legCol) || this.pieces[legRow][legCol] != 0) {
					continue;
				}
				if (d[0] != 0) {
					this.step(reach, owner, row + d[0] * 2, col + 1);
					this.step(reach, owner, row + d[0] * 2, col - 1);
				} else {
					this.step(reach, owner, row + 1, col + d[1] * 2);
					this.step(reach, owner, row - 1, col + d[1] * 2);
				}
			}
			break;
		case 5:
			for (int[] d : straight) {
				int toRow = row + d[0];
				int toCol = col + d[1];
				while (onBoard(toRow, toCol)) {
					this.step(reach, owner, toRow, toCol);
					if (this.pieces[toRow][toCol] != 0) {
						break;
					}
					toRow += d[0];
					toCol += d[1];
				}
			}
			break;
		case 6:
			// Moves like a chariot over empty points, but takes only by jumping exactly one piece
			// (the screen) of either side.
			for (int[] d : straight) {
				int toRow = row + d[0];
				int toCol = col + d[1];
				boolean screened = false;
				while (onBoard(toRow, toCol)) {
					if (!screened) {
						if (this.pieces[toRow][toCol] == 0) {
							reach[toRow][toCol] = true;
						} else {
							screened = true;
						}
					} else if (this.pieces[toRow][toCol] != 0) {
						if (ownerOf(this.pieces[toRow][toCol]) != owner) {
							reach[toRow][toCol] = true;
						}
						break;
					}
					toRow += d[0];
					toCol += d[1];
				}
			}
			break;
		case 7:
			// Forward one rank; past the river also one file to either side. Never back.
			int forward = this.homeLow(owner) ? 1 : -1;
			this.step(reach, owner, row, col + forward);
			if (this.rank(owner, col) >= 5) {
				this.step(reach, owner, row + 1, col);
				this.step(reach, owner, row - 1, col);
			}
			break;
		default:
			break;
		}
		return reach;
	}

	/**
	 * Whether owner's general is attacked: by a piece of the other side, or by the other general
	 * facing it on the same file with no piece between.
	 */
	final boolean inCheck(int owner) {
		int general = owner == 0 ? 1 : 11;
		int enemyGeneral = owner == 0 ? 11 : 1;
		int generalRow = -1;
		int generalCol = -1;
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.pieces[row][col] == general) {
					generalRow = row;
					generalCol = col;
				}
			}
		}
		if (generalRow < 0) {
			return false;
		}
		for (int dir = -1; dir <= 1; dir += 2) {
			for (int col = generalCol + dir; col >= 0 && col < COLS; col += dir) {
				if (this.pieces[generalRow][col] != 0) {
					if (this.pieces[generalRow][col] == enemyGeneral) {
						return true;
					}
					break;
				}
			}
		}
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (this.pieces[row][col] != 0 && ownerOf(this.pieces[row][col]) != owner && this.reach(row, col)[generalRow][generalCol]) {
					return true;
				}
			}
		}
		return false;
	}

	/** The squares the piece on (row, col) may go to without leaving its own general attacked. */
	final boolean[][] targets(int row, int col) {
		boolean[][] result = new boolean[ROWS][COLS];
		byte code = this.pieces[row][col];
		if (code == 0) {
			return result;
		}
		int owner = ownerOf(code);
		boolean[][] reach = this.reach(row, col);
		for (int toRow = 0; toRow < ROWS; toRow++) {
			for (int toCol = 0; toCol < COLS; toCol++) {
				if (reach[toRow][toCol]) {
					// Tried on the board and put back.
					byte taken = this.pieces[toRow][toCol];
					this.pieces[toRow][toCol] = code;
					this.pieces[row][col] = 0;
					result[toRow][toCol] = !this.inCheck(owner);
					this.pieces[row][col] = code;
					this.pieces[toRow][toCol] = taken;
				}
			}
		}
		return result;
	}

	/**
	 * Moves the piece and returns the code it takes (0 for none). A face-down piece that the move
	 * turns over (revealed 1 to 7) gets that kind.
	 */
	final int move(int fromRow, int fromCol, int toRow, int toCol, int revealed) {
		if (!onBoard(fromRow, fromCol) || !onBoard(toRow, toCol)) {
			return 0;
		}
		int code = this.pieces[fromRow][fromCol];
		int taken = this.pieces[toRow][toCol];
		if (kindOf(code) == 8 && revealed >= 1 && revealed <= 7) {
			code = ownerOf(code) == 0 ? revealed : revealed + 10;
		}
		this.pieces[toRow][toCol] = (byte) code;
		this.pieces[fromRow][fromCol] = 0;
		return taken;
	}

	/** Puts one move back: the piece returns to its starting square and the piece it took comes back. */
	private void takeBack(byte fromRow, byte fromCol, byte toRow, byte toCol, byte taken) {
		if (onBoard(fromRow, fromCol) && onBoard(toRow, toCol)) {
			this.pieces[fromRow][fromCol] = this.pieces[toRow][toCol];
			this.pieces[toRow][toCol] = taken;
		}
	}

	/**
	 * Applies an accepted undo: two moves of five bytes each (starting row and column, landing row
	 * and column, the code of the piece it took or 0) are taken back, the first group first. A
	 * group left at -1 by a short message is skipped. The turn then goes to nextPlayerId.
	 */
	final void applyFrame(byte fromRow1, byte fromCol1, byte toRow1, byte toCol1, byte taken1, byte fromRow2, byte fromCol2, byte toRow2, byte toCol2,
			byte taken2, int nextPlayerId) {
		this.takeBack(fromRow1, fromCol1, toRow1, toCol1, taken1);
		this.takeBack(fromRow2, fromCol2, toRow2, toCol2, taken2);
		this.board.selectedRow = -1;
		this.board.selectedCol = -1;
		this.board.fromRow = -1;
		this.board.fromCol = -1;
		this.board.placePieces(this.pieces);
		this.board.screen.setTurn(nextPlayerId);
		if (this.onChange != null) {
			this.onChange.actionPerformed(null);
		}
	}
}
