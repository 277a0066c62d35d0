// Stand-in for the game server: the tables of every game and the board commands common to all
// games (create, join with or without password, quick join, view, leave, chat, kick, ready, bet,
// start). Anything else a seated player sends goes to the table's rules plug-in first.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.game.BoardOwner;
import iwin.vn.json.message.game.GetOnwerBoardListResponse;
import iwin.vn.json.message.game.GetOwnerBoardListRequest;
import vn.lanbevan.iwin.GameType;
import vn.me.net.client.Message;

final class Tables {
	/** The bet levels of the client's room screen (PickRoomScreen.moneyLevels); a table's room R is the level of its bet. */
	private static final int[] LEVELS = { 0, 1000, 2000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000,
			2000000, 5000000, 10000000, 20000000, 50000000, 100000000, 200000000, 500000000, 1000000000, 2000000000 };

	private final GameServer server;
	private final List<Table> tables = new ArrayList<Table>();

	Tables(GameServer server) {
		this.server = server;
	}

	static byte level(long bet) {
		byte level = 0;
		while (level + 1 < LEVELS.length && LEVELS[level + 1] <= bet) {
			level++;
		}
		return level;
	}

	int seated(int gameId) {
		int n = 0;
		for (Table t : tables) {
			if (t.gameId == gameId) {
				n += t.count();
			}
		}
		return n;
	}

	int running(int gameId) {
		int n = 0;
		for (Table t : tables) {
			if (t.gameId == gameId && t.playing) {
				n++;
			}
		}
		return n;
	}

	private Table find(int gameId, byte room, byte board) {
		for (Table t : tables) {
			if (t.gameId == gameId && t.room == room && t.board == board) {
				return t;
			}
		}
		return null;
	}

	/** A table numbered with the first free board number of its room, or null when the room is full. */
	private Table open(int gameId, int bet, int maxPlayers, String password) {
		byte room = level(bet);
		for (int board = 1; board <= Byte.MAX_VALUE; board++) {
			if (find(gameId, room, (byte) board) == null) {
				Table t = new Table(gameId, room, (byte) board, bet, maxPlayers, password);
				tables.add(t);
				return t;
			}
		}
		return null;
	}

	/** 2702 / 2706 [i, i bet, b max players, str password]: the owner gets the join reply 2202. */
	void create(Session session, Message message) throws IOException {
		message.readInt();
		int bet = message.readInt();
		byte maxPlayers = message.readByte();
		String password = message.readString();
		if (!Games.exists(session.gameId)) {
			session.send(Wire.text(10, Texts.get(session, "no_game")));
			return;
		}
		if (bet <= 0) {
			session.send(Wire.text(10, Texts.get(session, "bad_bet")));
			return;
		}
		if (bet > session.account.money) {
			session.send(Wire.text(10, Texts.get(session, "no_money")));
			return;
		}
		leave(session);
		Table t = open(session.gameId, bet, maxPlayers, password);
		if (t == null) {
			session.send(Wire.text(10, Texts.get(session, "table_full")));
			return;
		}
		t.sit(session);
		session.send(t.joinReply(2202));
	}

	/** 8 / 1900 [b R, b B, str password]: the join reply under the same id; the others get 12. */
	void join(Session session, int id, Message message) throws IOException {
		byte room = message.readByte();
		byte board = message.readByte();
		String password = message.readString();
		Table t = find(session.gameId, room, board);
		if (t == null) {
			session.send(Wire.text(10, Texts.get(session, "no_table")));
		} else if (session.table != t && !t.password.equals(password)) {
			session.send(Wire.text(10, Texts.get(session, "wrong_table_password")));
		} else {
			seat(session, t, id);
		}
	}

	/** 28 / 1901 (empty): a free table of the chosen game the player can pay for, or a new one. */
	void quickJoin(Session session, int replyId) {
		if (!Games.exists(session.gameId)) {
			session.send(Wire.text(10, Texts.get(session, "no_game")));
			return;
		}
		Table best = null;
		for (Table t : tables) {
			if (t.gameId == session.gameId && t != session.table && !t.full() && t.password.length() == 0
					&& t.bet <= session.account.money && (best == null || best.playing && !t.playing)) {
				best = t;
			}
		}
		if (best != null) {
			seat(session, best, replyId);
			return;
		}
		long money = session.account.money;
		int bet = LEVELS[level(money / 10)];
		if (bet == 0) {
			bet = (int) Math.min(money, LEVELS[1]);
		}
		if (bet <= 0) {
			session.send(Wire.text(10, Texts.get(session, "no_money")));
			return;
		}
		leave(session);
		Table t = open(session.gameId, bet, Games.seats(session.gameId), "");
		if (t != null) {
			t.sit(session);
			session.send(t.joinReply(2202));
		}
	}

	private void seat(Session session, Table t, int replyId) {
		if (session.table == t) {
			session.send(t.joinReply(replyId));
			return;
		}
		if (t.full()) {
			session.send(Wire.text(10, Texts.get(session, "table_full")));
			return;
		}
		if (t.bet > session.account.money) {
			session.send(Wire.text(10, Texts.get(session, "no_money")));
			return;
		}
		leave(session);
		int seat = t.sit(session);
		session.send(t.joinReply(replyId));
		Message joined = t.joined(seat);
		for (Session other : t.players()) {
			if (other != session) {
				other.send(joined);
			}
		}
		t.rules.onJoin(t, session);
	}

	/** 1300 [b R, b B]: [i board, b max players, b n, n x {str nick, i exp, l money}]. */
	void view(Session session, Message message) throws IOException {
		Table t = find(session.gameId, message.readByte(), message.readByte());
		if (t == null) {
			session.send(Wire.text(10, Texts.get(session, "no_table")));
			return;
		}
		Message reply = new Message(1300);
		reply.writeInt2(t.board);
		reply.writeByte2(t.maxPlayers);
		List<Session> players = t.players();
		reply.writeByte2(players.size());
		for (Session s : players) {
			reply.writeString(s.account.nick);
			reply.writeInt2(s.account.exp);
			Wire.writeLong(reply, s.account.money);
		}
		session.send(reply);
	}

	/**
	 * 1301: the players who can be invited to the player's table: online, in the same game's rooms
	 * and at no table; each [i id, str nick, l money, s avatar, i exp, str club role].
	 */
	void invitable(Session session) {
		Message reply = new Message(1301);
		for (Session s : server.sessions) {
			if (s != session && s.account != null && s.table == null && s.gameId == session.gameId) {
				reply.writeInt2(s.account.id);
				reply.writeString(s.account.nick);
				Wire.writeLong(reply, s.account.money);
				reply.writeShort2(s.account.avatar);
				reply.writeInt2(s.account.exp);
				reply.writeString("");
			}
		}
		session.send(reply);
	}

	/**
	 * 74 [i id] from a seated player: the invited player gets 74 [b game, b R, b B, str the table's
	 * password, str text, b 0, i inviter id], with which it joins.
	 */
	void invite(Session session, Message message) throws IOException {
		Account invited = server.accounts.byId(message.readInt());
		Table t = session.table;
		if (t == null) {
			return;
		}
		if (invited == null || invited.session == null || invited == session.account) {
			session.send(Wire.text(10, Texts.get(session, "no_user")));
			return;
		}
		Message invitation = new Message(74);
		invitation.writeByte2(t.gameId);
		invitation.writeByte2(t.room);
		invitation.writeByte2(t.board);
		invitation.writeString(t.password);
		invitation.writeString(String.format(Texts.get(invited.session, "invite"), session.account.nick, t.board, t.bet));
		invitation.writeByte2(0);
		invitation.writeInt2(session.account.id);
		invited.session.send(invitation);
	}

	/** 1302 [i inviter id]: the inviter, if online, is told 1302 [str text]. */
	void declineInvite(Session session, Message message) throws IOException {
		Account inviter = server.accounts.byId(message.readInt());
		if (inviter != null && inviter.session != null) {
			inviter.session.send(Wire.text(1302, String.format(Texts.get(inviter.session, "invite_declined"), session.account.nick)));
		}
	}

	/** JSON GET_OWNER_BOARD_LIST {win: a bet level amount, 0 = all}: the tables and the player's record in this game. */
	void ownerList(Session session, JsonCodec.Request request) {
		GetOwnerBoardListRequest filter = request.data(GetOwnerBoardListRequest.class);
		int wanted = filter == null || filter.win == null ? 0 : filter.win;
		GetOnwerBoardListResponse reply = new GetOnwerBoardListResponse();
		reply.boardOwners = new ArrayList<BoardOwner>();
		for (Table t : tables) {
			if (t.gameId != session.gameId || (wanted > 0 && level(t.bet) != level(wanted))) {
				continue;
			}
			Session owner = ownerOf(t);
			BoardOwner row = new BoardOwner();
			row.roomId = t.room;
			row.boardId = t.board;
			row.username = owner == null ? "" : owner.account.nick;
			row.avatar = owner == null ? 0 : (int) owner.account.avatar;
			row.money = owner == null ? 0L : owner.account.money;
			row.countPlayer = (byte) t.count();
			row.countMaxPlayer = (byte) t.maxPlayers;
			row.boardMoney = t.bet;
			row.boardLevel = t.room;
			row.password = t.password.length() > 0;
			int[] stats = owner == null ? new int[4] : owner.account.stats(t.gameId);
			row.win = stats[0];
			row.lose = stats[1];
			row.draw = stats[2];
			row.leave = stats[3];
			reply.boardOwners.add(row);
		}
		int[] mine = session.account.stats(session.gameId);
		reply.win = mine[0];
		reply.lose = mine[1];
		reply.draw = mine[2];
		reply.leave = mine[3];
		session.send(server.json.message(IWINCommand.GET_OWNER_BOARD_LIST, reply));
	}

	/** JSON GET_MIN_MAX_BOARD: the bets the owner may set at the player's table. */
	void minMax(Session session) {
		Table t = session.table;
		if (t == null) {
			return;
		}
		long max = Integer.MAX_VALUE;
		for (Session s : t.players()) {
			max = Math.min(max, s.account.money);
		}
		MinMaxBoard data = new MinMaxBoard();
		data.gameId = (byte) t.gameId;
		data.roomID = t.room;
		data.boardID = t.board;
		data.minMoney = Math.max(1, LEVELS[t.room]);
		data.maxMoney = (int) max;
		session.send(server.json.message(IWINCommand.GET_MIN_MAX_BOARD, data));
	}

	/** The fields of the client's GetMinMaxBoard, which keeps them package-private. */
	static final class MinMaxBoard {
		public byte gameId;
		public byte roomID;
		public byte boardID;
		public int minMoney;
		public int maxMoney;
	}

	private Session ownerOf(Table t) {
		for (Session s : t.players()) {
			if (s.account.id == t.ownerId) {
				return s;
			}
		}
		return null;
	}

	/** The player leaves its table: everyone there, the player too, gets 14 [i id, i new owner]. */
	void leave(Session session) {
		Table t = session.table;
		if (t == null) {
			return;
		}
		try {
			if (t.playing) {
				t.rules.onLeave(t, session);
			}
		} catch (IOException e) {
			server.log("leave: " + e);
		}
		int id = session.account == null ? -1 : session.account.id;
		t.unseat(session);
		Message left = new Message(14);
		left.writeInt2(id);
		left.writeInt2(t.ownerId);
		t.broadcast(left);
		session.send(left);
		if (t.count() == 0) {
			tables.remove(t);
		}
	}

	/** A board message of a seated player: the rules first, then the common commands. */
	void boardMessage(Session session, int id, Message message) throws IOException {
		Table t = session.table;
		if (t == null) {
			server.log("no table for " + id + " from " + session);
			return;
		}
		if (t.rules.onMessage(t, session, id, message)) {
			return;
		}
		switch (id) {
		case 9:
		case 11:
		case 15:
		case 16:
		case 19:
		case 20:
			break;
		default:
			server.log("no case for " + id + " from " + session);
			return;
		}
		if (message.readByte() != t.room || message.readByte() != t.board) {
			return;
		}
		switch (id) {
		case 9: {
			// chat [R, B, str text] -> 9 [R, B, i id, str text]
			Message chat = t.boardMessage(9);
			chat.writeInt2(session.account.id);
			chat.writeString(message.readString());
			t.broadcast(chat);
			return;
		}
		case 11:
			kick(session, t, message.readInt());
			return;
		case 15:
			leave(session);
			return;
		case 16:
			ready(session, t, message.readBoolean());
			return;
		case 19:
			if (t.gameId == GameType.GAMEID_CARO.getId()) {
				// Caro's start button sends its speed mode here instead of 20
				message.readInt();
				start(session, t);
			} else {
				setBet(session, t, message.readInt());
			}
			return;
		default:
			start(session, t);
		}
	}

	/** 11 [R, B, i id] from the owner: 11 [R, B, i id, str reason] to the table, and the player is out. */
	private void kick(Session session, Table t, int targetId) {
		if (session.account.id != t.ownerId || t.playing || targetId == t.ownerId) {
			session.send(Wire.text(10, Texts.get(session, t.playing ? "playing" : "not_owner")));
			return;
		}
		for (Session target : t.players()) {
			if (target.account.id == targetId) {
				Message kicked = t.boardMessage(11);
				kicked.writeInt2(targetId);
				kicked.writeString(Texts.get(target, "kicked"));
				t.broadcast(kicked);
				t.unseat(target);
				return;
			}
		}
	}

	/** 16 [R, B, bool ready] -> 16 [i id, bool ready] to the table. */
	private void ready(Session session, Table t, boolean ready) {
		if (t.playing) {
			return;
		}
		if (ready && session.account.money < t.bet) {
			session.send(Wire.text(10, Texts.get(session, "no_money")));
			ready = false;
		}
		t.ready[t.seatOf(session)] = ready;
		Message told = new Message(16);
		told.writeInt2(session.account.id);
		told.writeBoolean2(ready);
		t.broadcast(told);
	}

	/** 19 [R, B, i bet] from the owner -> 19 [R, B, i bet]; the others must be ready again. */
	private void setBet(Session session, Table t, int bet) {
		if (session.account.id != t.ownerId || t.playing) {
			session.send(Wire.text(10, Texts.get(session, t.playing ? "playing" : "not_owner")));
			return;
		}
		for (Session s : t.players()) {
			if (bet <= 0 || s.account.money < bet) {
				session.send(Wire.text(10, Texts.get(session, "bad_bet")));
				return;
			}
		}
		t.bet = bet;
		for (int i = 0; i < t.seats.length; i++) {
			if (t.seats[i] != null && t.seats[i].account.id != t.ownerId) {
				t.ready[i] = false;
			}
		}
		Message told = t.boardMessage(19);
		told.writeInt2(bet);
		t.broadcast(told);
	}

	/** 20 [R, B] from the owner: the rules deal once every other player is ready and can pay. */
	private void start(Session session, Table t) throws IOException {
		String refusal = null;
		if (session.account.id != t.ownerId) {
			refusal = "not_owner";
		} else if (t.playing) {
			refusal = "playing";
		} else if (t.count() < 2) {
			refusal = "need_players";
		}
		for (int i = 0; refusal == null && i < t.seats.length; i++) {
			Session s = t.seats[i];
			if (s == null) {
				continue;
			}
			if (s.account.money < t.bet) {
				refusal = "no_money";
			} else if (s.account.id != t.ownerId && !t.ready[i]) {
				refusal = "not_ready";
			}
		}
		if (refusal == null && !t.rules.start(t)) {
			refusal = "not_served";
		}
		if (refusal != null) {
			session.send(Wire.text(10, Texts.get(session, refusal)));
		}
	}
}
