// Stand-in for the game server: the rules plug-in of Tetris (game 8), two players each on a board
// of their own, in the messages the client's games.tetris.TetrisMessageHandler reads: the start
// 20 [R, B, b n, n x b bricks] (the order pieces fall in, ids 1..7 = I, O, T, S, Z, J, L), the
// points of a lock 22 [R, B, i bonus], garbage rows 23 [R, B, b n, n x b hole column], the speed
// level 24 [R, B, b level], the end of a player's play 25 [R, B] and a notice 26 [R, B, str]. The
// client reports each lock with 21 [R, B, b brick index, b shape, b turn, b column, b row,
// i lock count]; the server keeps a copy of each board, clears its full rows, and the match ends
// with the result 37 when a player's next piece has no room.
package stubs.server;

import java.io.IOException;
import java.util.Random;

import vn.me.net.client.Message;

final class TetrisRules implements GameRules {
	static final int COLUMNS = 10;
	/** Rows 0..21: row 0 is the hidden row above the board, as in the client's TetrisScreen. */
	static final int ROWS = 22;
	private static final int SEQUENCE = 100;
	/** Points of 1..4 rows cleared at once, times the level. */
	private static final int[] POINTS = { 0, 100, 300, 500, 800 };
	private static final int LINES_PER_LEVEL = 10;
	private static final int MAX_LEVEL = 5;
	/** Exp won or lost with a match. */
	private static final int EXP = 10;

	/** The client's Piece: each brick's turn-0 cells as (column, row) pairs in its box, and the box size. */
	private static final int[][] SHAPES = { { 0, 1, 1, 1, 2, 1, 3, 1 }, { 0, 0, 1, 0, 0, 1, 1, 1 },
			{ 1, 0, 0, 1, 1, 1, 2, 1 }, { 1, 0, 2, 0, 0, 1, 1, 1 }, { 0, 0, 1, 0, 1, 1, 2, 1 },
			{ 0, 0, 0, 1, 1, 1, 2, 1 }, { 2, 0, 0, 1, 1, 1, 2, 1 } };
	private static final int[] BOX_SIZES = { 4, 2, 3, 3, 3, 3, 3 };

	/** The brick order and garbage holes; the system property stubs.seed makes them repeat. */
	private final Random random = GameServer.random();
	private byte[] bricks;
	/** Per seat, the board of a player in the running match, or null. */
	private Board[] boards;

	/** One player's board as the server keeps it. */
	static final class Board {
		final boolean[][] cells = new boolean[ROWS][COLUMNS];
		/** The index in the brick order of the piece now falling. */
		int next;
		int lines;
		int level = 1;
		int score;
		/** Hole columns of the garbage rows sent to this player, added at its next lock. */
		byte[] garbage = new byte[0];
		boolean over;

		/** The cells of a piece as (row, column) pairs, or null when the brick id is unknown. */
		static int[][] cells(int shape, int turn, int column, int row) {
			if (shape < 1 || shape > SHAPES.length || turn < 0 || turn > 3) {
				return null;
			}
			int[] pairs = SHAPES[shape - 1];
			int size = BOX_SIZES[shape - 1];
			int[][] cells = new int[4][];
			for (int i = 0; i < 4; i++) {
				int c = pairs[i * 2];
				int r = pairs[i * 2 + 1];
				for (int t = 0; t < turn; t++) {
					int turned = size - 1 - r;
					r = c;
					c = turned;
				}
				cells[i] = new int[] { row + r, column + c };
			}
			return cells;
		}

		/** True when every cell is on the board and free. */
		boolean fits(int[][] piece) {
			for (int[] cell : piece) {
				if (cell[0] < 0 || cell[0] >= ROWS || cell[1] < 0 || cell[1] >= COLUMNS || cells[cell[0]][cell[1]]) {
					return false;
				}
			}
			return true;
		}

		/** True when the piece rests there: one row lower it would not fit. */
		boolean rests(int[][] piece) {
			int[][] lower = new int[piece.length][];
			for (int i = 0; i < piece.length; i++) {
				lower[i] = new int[] { piece[i][0] + 1, piece[i][1] };
			}
			return !fits(lower);
		}

		/** The client's Piece.placeAtStart: the box centred at the top, its top blocks in row 1. */
		static int[][] start(int shape) {
			int column = (COLUMNS - BOX_SIZES[shape - 1]) / 2;
			int top = ROWS;
			for (int[] cell : cells(shape, 0, column, 0)) {
				top = Math.min(top, cell[0]);
			}
			return cells(shape, 0, column, 1 - top);
		}

		/**
		 * Locks the piece, then, as the client does at a lock, lifts the board by the garbage rows
		 * waiting (their tops fall off) and fills the bottom with them; returns the full rows cleared.
		 */
		int lock(int[][] piece) {
			for (int[] cell : piece) {
				cells[cell[0]][cell[1]] = true;
			}
			int g = Math.min(garbage.length, ROWS);
			if (g > 0) {
				for (int r = 0; r < ROWS; r++) {
					if (r < ROWS - g) {
						cells[r] = cells[r + g];
					} else {
						cells[r] = new boolean[COLUMNS];
						for (int c = 0; c < COLUMNS; c++) {
							cells[r][c] = c != garbage[r - (ROWS - g)];
						}
					}
				}
				garbage = new byte[0];
			}
			return clearRows();
		}

		/** Takes out every full row; the rows above move down and an empty row comes in at the top. */
		int clearRows() {
			int cleared = 0;
			for (int r = 0; r < ROWS; r++) {
				boolean full = true;
				for (boolean cell : cells[r]) {
					full &= cell;
				}
				if (full) {
					for (int above = r; above > 0; above--) {
						cells[above] = cells[above - 1];
					}
					cells[0] = new boolean[COLUMNS];
					cleared++;
				}
			}
			return cleared;
		}

		void addGarbage(byte[] holes) {
			byte[] all = new byte[garbage.length + holes.length];
			System.arraycopy(garbage, 0, all, 0, garbage.length);
			System.arraycopy(holes, 0, all, garbage.length, holes.length);
			garbage = all;
		}
	}

	@Override
	public boolean start(Table table) {
		bricks = new byte[SEQUENCE];
		for (int i = 0; i < bricks.length; i++) {
			bricks[i] = (byte) (1 + random.nextInt(SHAPES.length));
		}
		boards = new Board[table.seats.length];
		Message start = table.boardMessage(20);
		start.writeByte2(bricks.length);
		for (byte brick : bricks) {
			start.writeByte2(brick);
		}
		for (int i = 0; i < table.seats.length; i++) {
			if (table.seats[i] != null) {
				boards[i] = new Board();
			}
		}
		table.playing = true;
		table.broadcast(start);
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || id != 21) {
			return false;
		}
		int seat = table.seatOf(from);
		Board board = seat < 0 ? null : boards[seat];
		if (!table.ownBoard(message) || board == null || board.over) {
			return true;
		}
		int index = message.readByte();
		int shape = message.readByte();
		int turn = message.readByte();
		int column = message.readByte();
		int row = message.readByte();
		message.readInt();
		int[][] piece = index == board.next && bricks[index] == shape ? Board.cells(shape, turn, column, row) : null;
		if (piece == null || !board.fits(piece) || !board.rests(piece)) {
			Message refused = table.boardMessage(26);
			refused.writeString(Texts.get(from, "bad_move"));
			from.send(refused);
			return true;
		}
		int cleared = board.lock(piece);
		board.next = (board.next + 1) % bricks.length;
		if (cleared > 0) {
			int bonus = POINTS[Math.min(cleared, 4)] * board.level;
			board.score += bonus;
			board.lines += cleared;
			Message points = table.boardMessage(22);
			points.writeInt2(bonus);
			from.send(points);
			int level = Math.min(MAX_LEVEL, 1 + board.lines / LINES_PER_LEVEL);
			if (level != board.level) {
				board.level = level;
				Message speed = table.boardMessage(24);
				speed.writeByte2(level);
				from.send(speed);
			}
			if (cleared >= 2) {
				sendGarbage(table, seat, cleared - 1);
			}
		}
		if (!board.fits(Board.start(bricks[board.next]))) {
			board.over = true;
			finish(table, seat, 1);
		}
		return true;
	}

	/** Rows cleared together send the opponents one row fewer, each with a hole at a random column. */
	private void sendGarbage(Table table, int fromSeat, int rows) {
		byte[] holes = new byte[rows];
		for (int i = 0; i < rows; i++) {
			holes[i] = (byte) random.nextInt(COLUMNS);
		}
		for (int i = 0; i < boards.length; i++) {
			if (i != fromSeat && boards[i] != null && !boards[i].over) {
				boards[i].addGarbage(holes);
				Message garbage = table.boardMessage(23);
				garbage.writeByte2(holes.length);
				for (byte hole : holes) {
					garbage.writeByte2(hole);
				}
				table.seats[i].send(garbage);
			}
		}
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		int seat = table.seatOf(leaver);
		if (seat >= 0 && boards[seat] != null) {
			// the results reach the leaver's client after it has left the board
			Table.leaverPaid(leaver, -finish(table, seat, 3));
		}
	}

	/**
	 * The loser's play is over: both boards stop (25), the others win the bet from the loser, and
	 * the result 37 {b code 1 won / -1 lost, i id, i exp, i money} goes to the table; the client
	 * adds the money and exp itself. The loser's record counts the match at record (1 lost, 3 left);
	 * returns what the loser paid.
	 */
	private long finish(Table table, int loserSeat, int record) {
		Account loser = table.seats[loserSeat].account;
		Message results = new Message(37);
		long lost = 0;
		for (int i = 0; i < boards.length; i++) {
			if (boards[i] == null || i == loserSeat) {
				continue;
			}
			Account winner = table.seats[i].account;
			long money = Math.min(table.bet, Math.max(0, loser.money - lost));
			lost += money;
			winner.money += money;
			winner.exp += EXP;
			winner.stats(table.gameId)[0]++;
			results.writeByte2(1);
			results.writeInt2(winner.id);
			results.writeInt2(EXP);
			results.writeInt2((int) money);
		}
		loser.money -= lost;
		loser.exp = Math.max(0, loser.exp - EXP);
		loser.stats(table.gameId)[record]++;
		results.writeByte2(-1);
		results.writeInt2(loser.id);
		results.writeInt2(-EXP);
		results.writeInt2((int) -lost);
		table.broadcast(table.boardMessage(25));
		table.broadcast(results);
		boards = new Board[table.seats.length];
		table.endGame();
		return lost;
	}
}
