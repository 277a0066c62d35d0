// Stand-in for the game server: one table (board) of a game, its seats, ready flags, owner and
// bet, and the messages that describe it to the clients. R and B, the two bytes every board
// message starts with, are its room and board numbers.
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import vn.me.net.client.Message;

final class Table {
	final int gameId;
	final byte room;
	final byte board;
	final int maxPlayers;
	final String password;
	final Session[] seats;
	final boolean[] ready;
	final GameRules rules;
	int bet;
	int ownerId;
	boolean playing;

	Table(int gameId, byte room, byte board, int bet, int maxPlayers, String password) {
		this.gameId = gameId;
		this.room = room;
		this.board = board;
		this.bet = bet;
		this.seats = new Session[Games.seats(gameId)];
		this.ready = new boolean[seats.length];
		this.maxPlayers = Math.max(2, Math.min(maxPlayers, seats.length));
		this.password = password == null ? "" : password;
		this.rules = Games.rules(gameId);
	}

	int seatOf(Session session) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] == session) {
				return i;
			}
		}
		return -1;
	}

	int count() {
		int n = 0;
		for (Session s : seats) {
			if (s != null) {
				n++;
			}
		}
		return n;
	}

	boolean full() {
		return count() >= maxPlayers;
	}

	/** Seats the player on the first free seat and returns it. */
	int sit(Session session) {
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] == null) {
				seats[i] = session;
				ready[i] = false;
				session.table = this;
				if (count() == 1) {
					ownerId = session.account.id;
				}
				return i;
			}
		}
		return -1;
	}

	void unseat(Session session) {
		int seat = seatOf(session);
		if (seat >= 0) {
			seats[seat] = null;
			ready[seat] = false;
		}
		session.table = null;
		if (session.account != null && ownerId == session.account.id) {
			ownerId = -1;
			for (Session s : seats) {
				if (s != null) {
					ownerId = s.account.id;
					break;
				}
			}
		}
	}

	List<Session> players() {
		List<Session> list = new ArrayList<Session>();
		for (Session s : seats) {
			if (s != null) {
				list.add(s);
			}
		}
		return list;
	}

	void broadcast(Message message) {
		for (Session s : seats) {
			if (s != null) {
				s.send(message);
			}
		}
	}

	/** A new board message with R and B written. */
	Message boardMessage(int id) {
		Message message = new Message(id);
		message.writeByte2(room);
		message.writeByte2(board);
		return message;
	}

	/**
	 * The join reply (8, 1900 or 2202): [b R, b B, i owner, i bet] then every seat in order,
	 * [i -1] when empty, else [i id, str nick, l money, s avatar, i exp, bool ready].
	 */
	Message joinReply(int id) {
		Message message = boardMessage(id);
		message.writeInt2(ownerId);
		message.writeInt2(bet);
		for (int i = 0; i < seats.length; i++) {
			Session s = seats[i];
			if (s == null) {
				message.writeInt2(-1);
				continue;
			}
			Account a = s.account;
			message.writeInt2(a.id);
			message.writeString(a.nick);
			Wire.writeLong(message, a.money);
			message.writeShort2(a.avatar);
			message.writeInt2(a.exp);
			message.writeBoolean2(ready[i]);
		}
		return message;
	}

	/** 12 [b seat, i id, str nick, l money, s avatar, i exp]: someone sat down. */
	Message joined(int seat) {
		Account a = seats[seat].account;
		Message message = new Message(12);
		message.writeByte2(seat);
		message.writeInt2(a.id);
		message.writeString(a.nick);
		Wire.writeLong(message, a.money);
		message.writeShort2(a.avatar);
		message.writeInt2(a.exp);
		return message;
	}

	/**
	 * Moves money at the end of a game: the account pays or gets amount, and the table sees
	 * 52 [b R, b B, i id, i amount, str text].
	 */
	void pay(Account account, long amount, String text) {
		account.money += amount;
		Message message = boardMessage(52);
		message.writeInt2(account.id);
		message.writeInt2((int) amount);
		message.writeString(text);
		broadcast(message);
	}

	/**
	 * The leaver of a running game paid amount (negative) that no message of the table tells its
	 * client (the results leave the leaver out, or come after its client has left the board): it
	 * gets 1006, unless its connection has gone.
	 */
	static void leaverPaid(Session leaver, long amount) {
		if (amount != 0 && leaver.server.sessions.contains(leaver)) {
			leaver.send(ExchangeHandler.money((int) amount, ""));
		}
	}

	/** The game is over: everyone but the owner must be ready again, as 16 tells each client. */
	void endGame() {
		playing = false;
		for (int i = 0; i < seats.length; i++) {
			if (seats[i] != null && seats[i].account.id != ownerId && ready[i]) {
				ready[i] = false;
				Message message = new Message(16);
				message.writeInt2(seats[i].account.id);
				message.writeBoolean2(false);
				broadcast(message);
			}
		}
	}

	/** Reads R and B from a board message a player sent: true when they are this table's. */
	boolean ownBoard(Message message) throws java.io.IOException {
		return message.readByte() == room && message.readByte() == board;
	}

	/** A new message that carries a sub-command before R and B: id [b sub, R, B]. */
	Message subMessage(int id, int sub) {
		Message message = new Message(id);
		message.writeByte2(sub);
		message.writeByte2(room);
		message.writeByte2(board);
		return message;
	}
}
