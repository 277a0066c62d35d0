// Stand-in for the game server: the rules plug-in of chess (game 9, Cờ vua), in the messages the
// client's chess.ChessMessageHandler reads: the start 20 [R, B, i seconds per move, i white player,
// i black's clock, i white's clock]; a move 21 [i player, b from, b to, i next player, i clock,
// b 8 king side castling | 9 queen side | the promoted kind | 0] with squares as file * 10 + rank
// and the clock white's when the receiver moves next, else black's; a check 62 [b 1 black | 0
// white] just before its move; a pawn to promote 91 [b, i player]; a draw offer 24 [R, B], its
// refusal 26 [R, B]; the results 37, then the end 23 [R, B, i winner or -1], 27 [R, B, i player
// who resigned] or 25 [R, B] (agreed draw). The client moves with 21 [R, B, b from, b to],
// promotes with 91 [R, B, b 8, b kind], offers or answers a draw with 24 [R, B, bool] and resigns
// with 27 [R, B]. A move the laws of chess forbid is refused with the notice 10.
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

final class ChessRules implements GameRules {
	static final int TURN_SECONDS = 60;
	static final int GAME_SECONDS = 600;

	private ChessPosition position;
	/** players[0] plays white, players[1] black. */
	private final Session[] players = new Session[2];
	private final int[] clocks = new int[2];
	private int turn;
	private long turnStarted;
	/** The move of a pawn waiting for its player to choose the promotion: {from, to}, or null. */
	private int[] promotion;
	/** The player whose draw offer waits for an answer, or null. */
	private Session drawOffer;
	private int lastWhiteId = -1;

	@Override
	public boolean start(Table table) {
		// the owner plays white first, then the colours change every game
		if (!BoardEnd.seat(table, players, lastWhiteId)) {
			return false;
		}
		lastWhiteId = players[0].account.id;
		position = new ChessPosition();
		clocks[0] = GAME_SECONDS;
		clocks[1] = GAME_SECONDS;
		turn = 0;
		turnStarted = System.currentTimeMillis();
		promotion = null;
		drawOffer = null;
		table.playing = true;
		Message start = table.boardMessage(20);
		start.writeInt2(TURN_SECONDS);
		start.writeInt2(lastWhiteId);
		start.writeInt2(clocks[1]);
		start.writeInt2(clocks[0]);
		table.broadcast(start);
		return true;
	}

	@Override
	public boolean onMessage(Table table, Session from, int id, Message message) throws IOException {
		if (!table.playing || (id != 21 && id != 24 && id != 27 && id != 91)) {
			return false;
		}
		int side = players[0] == from ? 0 : players[1] == from ? 1 : -1;
		if (!table.ownBoard(message) || side < 0) {
			return true;
		}
		switch (id) {
		case 21:
			move(table, side, message.readByte(), message.readByte());
			break;
		case 91:
			if (message.readByte() == 8 && promotion != null && side == turn) {
				int kind = message.readByte();
				if (kind >= ChessPosition.KNIGHT && kind <= ChessPosition.QUEEN) {
					int[] move = promotion;
					promotion = null;
					play(table, move[0], move[1], kind);
				}
			}
			break;
		case 24:
			draw(table, from, message.readBoolean());
			break;
		default:
			Message resigned = table.boardMessage(27);
			resigned.writeInt2(from.account.id);
			finish(table, players[1 - side], BoardEnd.WIN, resigned);
		}
		return true;
	}

	private void move(Table table, int side, int from, int to) {
		Session player = players[side];
		if (side != turn || promotion != null) {
			player.send(Wire.text(10, Texts.get(player, "not_your_turn")));
			return;
		}
		if (!position.legal(side, from / 10, from % 10, to / 10, to % 10)) {
			player.send(Wire.text(10, Texts.get(player, "bad_move")));
			return;
		}
		if (position.promotes(from / 10, from % 10, to % 10)) {
			// the pawn waits on its square until its player has chosen what it becomes
			promotion = new int[] { from, to };
			Message choose = new Message(91);
			choose.writeByte2(table.room);
			choose.writeInt2(player.account.id);
			table.broadcast(choose);
			return;
		}
		play(table, from, to, 0);
	}

	private void play(Table table, int from, int to, int promoted) {
		int side = turn;
		Session mover = players[side];
		clocks[side] -= (int) ((System.currentTimeMillis() - turnStarted) / 1000);
		int result = position.move(from / 10, from % 10, to / 10, to % 10, promoted);
		turn = 1 - side;
		turnStarted = System.currentTimeMillis();
		drawOffer = null;
		if (position.inCheck(turn)) {
			Message check = new Message(62);
			check.writeByte2(turn);
			table.broadcast(check);
		}
		for (Session receiver : players) {
			Message moved = new Message(21);
			moved.writeInt2(mover.account.id);
			moved.writeByte2(from);
			moved.writeByte2(to);
			moved.writeInt2(players[turn].account.id);
			moved.writeInt2(receiver == players[turn] ? clocks[0] : clocks[1]);
			moved.writeByte2(result);
			receiver.send(moved);
		}
		if (clocks[side] <= 0) {
			end(table, players[turn]);
		} else if (!position.canMove(turn)) {
			// checkmate, or stalemate: a draw
			end(table, position.inCheck(turn) ? mover : null);
		}
	}

	/** The results, then 23 [R, B, i winner or -1]. */
	private void end(Table table, Session winner) {
		Message end = table.boardMessage(23);
		end.writeInt2(winner == null ? -1 : winner.account.id);
		finish(table, winner == null ? players[0] : winner, winner == null ? BoardEnd.DRAW : BoardEnd.WIN, end);
	}

	/** 24 offers a draw, or answers the other player's offer. */
	private void draw(Table table, Session from, boolean yes) {
		Session other = BoardEnd.other(players, from);
		if (drawOffer == other) {
			drawOffer = null;
			if (yes) {
				finish(table, from, BoardEnd.DRAW, table.boardMessage(25));
			} else {
				other.send(table.boardMessage(26));
			}
		} else if (yes) {
			drawOffer = from;
			other.send(table.boardMessage(24));
		}
	}

	@Override
	public void onLeave(Table table, Session leaver) {
		Session other = BoardEnd.other(players, leaver);
		if (other != null) {
			long money = leaver.account.money;
			Message resigned = table.boardMessage(27);
			resigned.writeInt2(leaver.account.id);
			finish(table, other, BoardEnd.WIN, resigned);
			BoardEnd.left(table, leaver);
			// the results reach the leaver's client after it has left the board
			Table.leaverPaid(leaver, leaver.account.money - money);
		}
	}

	/** The results 37, then the message that ends the game: the client's end shows the start button after the results. */
	private void finish(Table table, Session first, int firstCode, Message end) {
		table.broadcast(BoardEnd.results(BoardEnd.settle(table, first, firstCode, BoardEnd.other(players, first))));
		table.broadcast(end);
		players[0] = null;
		players[1] = null;
		table.endGame();
	}
}
