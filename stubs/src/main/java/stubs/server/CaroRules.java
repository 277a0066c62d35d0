// Stand-in for the game server: the rules plug-in of Caro (game 1, five in a row on a 20 x 20
// board), in the messages the client's caro.board.CaroPacketHandler reads: the start
// 20 [R, B, i turn milliseconds, i first player], a stone 21 [R, B, i player, b col, b row,
// i next player], the winning stone 22 [R, B, i player, b col, b row, b line start col,
// b line start row, b col step, b row step], a resignation 27 [R, B, i player], a full board
// 25 [R, B] (a draw), then the results 37. The client places a stone with 21 [R, B, b col, b row],
// resigns with 27 [R, B] and tells a full board with 24 [R, B, bool]; its start button sends
// 19 [R, B, i speed], which the table core takes as the start.
package stubs.server;

import java.io.IOException;
import java.util.Arrays;

import vn.me.net.client.Message;

final class CaroRules implements GameRules {
	static final int SIZE = 20;
	static final int TURN_MS = 30000;
	private static final int[][] LINES = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };

	/** cells[row][col]: 0 empty, else 1 + the index in players of the player whose stone it is. */
	private final int[][] cells = new int[SIZE][SIZE];
	private final Session[] players = new Session[2];
	private int turn;
	private int stones;
	/** The player who moved first in the last game; the other one opens the next. */
	private int lastFirstId = -1;

	@Override
	public boolean start(Table table) {
		if (!BoardEnd.seat(table, players, lastFirstId)) {
			return false;
		}
		turn = 0;
		lastFirstId = players[0].account.id;
		for (int[] row : cells) {
			Arrays.fill(row, 0);
		}
		stones = 0;
		table.playing = true;
		Message start = table.boardMessage(20);
		start.writeInt2(TURN_MS);
		start.writeInt2(lastFirstId);
		table.broadcast(start);
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (id != 21 && id != 24 && id != 27)) {
			return false;
		}
		int me = players[0] == from ? 0 : players[1] == from ? 1 : -1;
		if (!table.ownBoard(message) || me < 0) {
			return true;
		}
		if (id == 27) {
			Message resigned = table.boardMessage(27);
			resigned.writeInt2(from.account.id);
			table.broadcast(resigned);
			finish(table, players[1 - me], BoardEnd.WIN);
		} else if (id == 24) {
			// a full board: nobody can place a stone any more (the results list the players by seat)
			if (stones >= SIZE * SIZE) {
				table.broadcast(table.boardMessage(25));
				finish(table, table.players().get(0), BoardEnd.DRAW);
			}
		} else {
			place(table, me, message.readByte(), message.readByte());
		}
		return true;
	}

	private void place(Table table, int me, int col, int row) {
		Session from = players[me];
		if (me != turn) {
			from.send(Wire.text(10, Texts.get(from, "not_your_turn")));
			return;
		}
		if (row < 0 || row >= SIZE || col < 0 || col >= SIZE || cells[row][col] != 0) {
			from.send(Wire.text(10, Texts.get(from, "bad_move")));
			return;
		}
		cells[row][col] = me + 1;
		stones++;
		int[] line = five(cells, row, col);
		if (line != null) {
			Message won = table.boardMessage(22);
			won.writeInt2(from.account.id);
			won.writeByte2(col);
			won.writeByte2(row);
			won.writeByte2(line[1]);
			won.writeByte2(line[0]);
			won.writeByte2(line[3]);
			won.writeByte2(line[2]);
			table.broadcast(won);
			finish(table, from, BoardEnd.WIN);
			return;
		}
		turn = 1 - me;
		Message placed = table.boardMessage(21);
		placed.writeInt2(from.account.id);
		placed.writeByte2(col);
		placed.writeByte2(row);
		placed.writeInt2(players[turn].account.id);
		table.broadcast(placed);
	}

	/**
	 * Five stones in a row through (row, col), all of the stone there: {start row, start col, row
	 * step, col step} of the first five of the line, or null.
	 */
	static int[] five(int[][] cells, int row, int col) {
		int owner = cells[row][col];
		if (owner == 0) {
			return null;
		}
		for (int[] d : LINES) {
			int r = row;
			int c = col;
			while (inside(r - d[0], c - d[1]) && cells[r - d[0]][c - d[1]] == owner) {
				r -= d[0];
				c -= d[1];
			}
			int n = 0;
			while (inside(r + d[0] * n, c + d[1] * n) && cells[r + d[0] * n][c + d[1] * n] == owner) {
				n++;
			}
			if (n >= 5) {
				return new int[] { r, c, d[0], d[1] };
			}
		}
		return null;
	}

	private static boolean inside(int row, int col) {
		return row >= 0 && row < SIZE && col >= 0 && col < SIZE;
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		Session other = BoardEnd.other(players, leaver);
		if (other != null) {
			long money = leaver.account.money;
			finish(table, other, BoardEnd.WIN);
			BoardEnd.left(table, leaver);
			// the results reach the leaver's client after it has left the board
			Table.leaverPaid(leaver, leaver.account.money - money);
		}
	}

	private void finish(Table table, Session first, int firstCode) {
		table.broadcast(BoardEnd.results(BoardEnd.settle(table, first, firstCode, BoardEnd.other(players, first))));
		players[0] = null;
		players[1] = null;
		table.endGame();
	}
}
