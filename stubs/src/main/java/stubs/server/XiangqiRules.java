// Stand-in for the game server: the rules plug-in of Cờ tướng (game 5), Cờ úp (20) and the Cờ úp
// tournament (30), in the messages the client's chess.game.ChessPacketHandler reads, all under id
// 77 (86 for Cờ úp) with a sub-command byte first:
//   10 the board [i first player, i player to move, i seconds per move, i seconds left, then per
//      side: i player, i clock, b n, n x {b row, b col, b kind, b 1 face up | 0 face down}];
//   15 the start [R, B, i seconds per move, i first player, i receiver's clock, i other clock];
//   25 a move [i player, b row, b col, b to row, b to col, i his clock, i next player, b the kind
//      a face-down piece turns out to be];
//   12 [b side to move] after a refused move, with 39 [str why];
//   35 [b 31 a draw | 36 taking back] asks to agree to the other player's request, declined with 31
//      (draw) or 36 (take back); 27 [i next player, 2 x {b row, b col, b to row, b to col, b code
//      taken}] takes back the last two moves, the last first;
//   51 [i first player, i n, n x b kinds he has taken, i m, m x b kinds the other has taken];
//   40 the results [2 x {i player, b code, i money}] and 30 the end.
// The client sends [R, B, b sub, ...]: 25 a move [b row, b col, b to row, b to col], 26 [b 1 | -1]
// the answer to 35, 30 resign, 31 offer a draw, 36 ask to take back.
package stubs.server;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class XiangqiRules implements GameRules {
	static final int TURN_SECONDS = 60;
	static final int GAME_SECONDS = 600;
	private static final SecureRandom RANDOM = new SecureRandom();

	private XiangqiPosition position;
	/** players[0] is side 0, who moves first. */
	private final Session[] players = new Session[2];
	private final int[] clocks = new int[2];
	private int turn;
	private long turnStarted;
	/** The moves made, each {row, col, to row, to col, code taken, kind taken}. */
	private final List<int[]> moves = new ArrayList<int[]>();
	/** The kinds each side has taken. */
	private final List<List<Byte>> taken = new ArrayList<List<Byte>>();
	/** A request waiting for the other player's answer: its player and sub-command (31 or 36). */
	private Session asking;
	private int request;
	private int lastFirstId = -1;

	@Override
	public boolean start(Table table) {
		if (!BoardEnd.seat(table, players, lastFirstId)) {
			return false;
		}
		lastFirstId = players[0].account.id;
		position = new XiangqiPosition(table.gameId != GameType.GAMEID_CHESS.getId(), RANDOM);
		clocks[0] = GAME_SECONDS;
		clocks[1] = GAME_SECONDS;
		turn = 0;
		turnStarted = System.currentTimeMillis();
		moves.clear();
		taken.clear();
		taken.add(new ArrayList<Byte>());
		taken.add(new ArrayList<Byte>());
		asking = null;
		table.playing = true;
		Message board = message(table, 10);
		board.writeInt2(lastFirstId);
		board.writeInt2(lastFirstId);
		board.writeInt2(TURN_SECONDS);
		board.writeInt2(TURN_SECONDS);
		for (int side = 0; side < 2; side++) {
			board.writeInt2(players[side].account.id);
			board.writeInt2(clocks[side]);
			List<int[]> pieces = new ArrayList<int[]>();
			for (int row = 0; row < XiangqiPosition.ROWS; row++) {
				for (int col = 0; col < XiangqiPosition.COLS; col++) {
					int code = position.codes[row][col];
					if (code != 0 && XiangqiPosition.sideOf(code) == side) {
						pieces.add(new int[] { row, col, XiangqiPosition.kindOf(code) });
					}
				}
			}
			board.writeByte2(pieces.size());
			for (int[] piece : pieces) {
				board.writeByte2(piece[0]);
				board.writeByte2(piece[1]);
				board.writeByte2(piece[2]);
				board.writeByte2(piece[2] == XiangqiPosition.FACE_DOWN ? 0 : 1);
			}
		}
		table.broadcast(board);
		for (int side = 0; side < 2; side++) {
			Message start = message(table, 15);
			start.writeByte2(table.room);
			start.writeByte2(table.board);
			start.writeInt2(TURN_SECONDS);
			start.writeInt2(lastFirstId);
			start.writeInt2(clocks[side]);
			start.writeInt2(clocks[1 - side]);
			players[side].send(start);
		}
		return true;
	}

	/** A message of these games: 86 for Cờ úp, 77 for the others, then the sub-command. */
	private static Message message(Table table, int sub) {
		Message message = new Message(table.gameId == GameType.GAMEID_CO_UP.getId() ? 86 : 77);
		message.writeByte2(sub);
		return message;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (id != 77 && id != 86)) {
			return false;
		}
		int side = players[0] == from ? 0 : players[1] == from ? 1 : -1;
		if (!table.ownBoard(message) || side < 0) {
			return true;
		}
		int sub = message.readByte();
		switch (sub) {
		case 25:
			move(table, side, message.readByte(), message.readByte(), message.readByte(), message.readByte());
			break;
		case 26:
			answer(table, from, message.readByte() == 1);
			break;
		case 30:
			finish(table, players[1 - side], BoardEnd.WIN);
			break;
		case 31:
		case 36:
			if (sub == 36 && moves.size() < 2) {
				from.send(message(table, 36));
			} else {
				asking = from;
				request = sub;
				Message asked = message(table, 35);
				asked.writeByte2(sub);
				players[1 - side].send(asked);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void move(Table table, int side, int r1, int c1, int r2, int c2) {
		Session player = players[side];
		String refusal = side != turn ? "not_your_turn" : !position.legal(side, r1, c1, r2, c2) ? "bad_move" : null;
		if (refusal != null) {
			Message why = message(table, 39);
			why.writeString(Texts.get(player, refusal));
			player.send(why);
			Message toMove = message(table, 12);
			toMove.writeByte2(turn);
			player.send(toMove);
			return;
		}
		clocks[side] -= (int) ((System.currentTimeMillis() - turnStarted) / 1000);
		int[] result = position.move(r1, c1, r2, c2);
		moves.add(new int[] { r1, c1, r2, c2, result[0], result[1] });
		turn = 1 - side;
		turnStarted = System.currentTimeMillis();
		asking = null;
		Message moved = message(table, 25);
		moved.writeInt2(player.account.id);
		moved.writeByte2(r1);
		moved.writeByte2(c1);
		moved.writeByte2(r2);
		moved.writeByte2(c2);
		moved.writeInt2(clocks[side]);
		moved.writeInt2(players[turn].account.id);
		moved.writeByte2(result[2]);
		table.broadcast(moved);
		if (result[0] != 0) {
			taken.get(side).add((byte) result[1]);
			sendTaken(table);
		}
		if (clocks[side] <= 0) {
			finish(table, players[turn], BoardEnd.WIN);
		} else if (!position.canMove(turn)) {
			// the side to move has no move left: checkmated (or stalemated, which loses too)
			finish(table, player, BoardEnd.WIN);
		}
	}

	/** 51: the kinds each player has taken, the first player's list first. */
	private void sendTaken(Table table) {
		Message message = message(table, 51);
		message.writeInt2(players[0].account.id);
		for (List<Byte> kinds : taken) {
			message.writeInt2(kinds.size());
			for (byte kind : kinds) {
				message.writeByte2(kind);
			}
		}
		table.broadcast(message);
	}

	/** 26: the answer to the other player's request. */
	private void answer(Table table, Session from, boolean yes) {
		Session other = BoardEnd.other(players, from);
		if (asking != other) {
			return;
		}
		asking = null;
		if (!yes) {
			other.send(message(table, request));
		} else if (request == 31) {
			finish(table, from, BoardEnd.DRAW);
		} else {
			takeBack(table);
		}
	}

	/** Takes back the last two moves; the player who made the older of them moves again. */
	private void takeBack(Table table) {
		Message undo = message(table, 27);
		int[] last = moves.get(moves.size() - 1);
		int[] before = moves.get(moves.size() - 2);
		// two moves back: the player to move now moves again
		undo.writeInt2(players[turn].account.id);
		for (int[] move : new int[][] { last, before }) {
			int mover = 1 - turn;
			moves.remove(moves.size() - 1);
			position.takeBack(move[0], move[1], move[2], move[3], move[4], move[5]);
			for (int i = 0; i < 5; i++) {
				undo.writeByte2(move[i]);
			}
			if (move[4] != 0) {
				// the piece comes back, so it leaves the list of the side that took it
				taken.get(mover).remove(Byte.valueOf((byte) move[5]));
			}
			turn = mover;
		}
		turnStarted = System.currentTimeMillis();
		table.broadcast(undo);
		sendTaken(table);
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		Session other = BoardEnd.other(players, leaver);
		if (other != null) {
			finish(table, other, BoardEnd.WIN);
			BoardEnd.left(table, leaver);
		}
	}

	/** 40 [2 x {i player, b code, i money}], then 30. */
	private void finish(Table table, Session first, int firstCode) {
		BoardEnd[] ends = BoardEnd.settle(table, first, firstCode, BoardEnd.other(players, first));
		Message results = message(table, 40);
		for (BoardEnd end : ends) {
			results.writeInt2(end.player.account.id);
			results.writeByte2(end.code);
			results.writeInt2(end.money);
		}
		table.broadcast(results);
		table.broadcast(message(table, 30));
		players[0] = null;
		players[1] = null;
		table.endGame();
	}
}
