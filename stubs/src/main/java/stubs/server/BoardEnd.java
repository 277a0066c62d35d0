// Stand-in for the game server: the start and end of a game between two players (Caro, chess,
// Cờ tướng, Cờ úp). The table owner moves first in the first game, then the first move changes
// hands every game. The loser pays the winner the table's bet, at most what he has; a draw moves
// no money. Each account's record for the game counts the result and its exp grows by the
// result's share.
package stubs.server;

import java.util.List;

import vn.me.net.client.Message;

final class BoardEnd {
	/** Result codes as the client's BoardScreen.showMatchResult reads them. */
	static final int WIN = 1;
	static final int DRAW = 0;
	static final int LOSE = -1;

	final Session player;
	final int code;
	final int money;
	final int exp;

	private BoardEnd(Session player, int code, int money, int exp) {
		this.player = player;
		this.code = code;
		this.money = money;
		this.exp = exp;
	}

	/** Settles the game: first has firstCode (WIN, DRAW or LOSE), second the opposite. */
	static BoardEnd[] settle(Table table, Session first, int firstCode, Session second) {
		int secondCode = -firstCode;
		Session loser = firstCode == LOSE ? first : second;
		int stake = firstCode == DRAW ? 0 : (int) Math.min(table.bet, Math.max(0, loser.account.money));
		BoardEnd[] ends = { apply(table, first, firstCode, stake), apply(table, second, secondCode, stake) };
		return ends;
	}

	private static BoardEnd apply(Table table, Session player, int code, int stake) {
		int money = code * stake;
		int exp = code + 1;
		Account account = player.account;
		account.money += money;
		account.exp += exp;
		account.stats(table.gameId)[code == WIN ? 0 : code == LOSE ? 1 : 2]++;
		return new BoardEnd(player, code, money, exp);
	}

	/** The leaver of a running game, whose loss is settled: its record counts the game once, as left. */
	static void left(Table table, Session leaver) {
		int[] stats = leaver.account.stats(table.gameId);
		stats[1]--;
		stats[3]++;
	}

	/** 37 [{b code, i id, i exp gained, i money}*]: the results as the table's common message. */
	static Message results(BoardEnd[] ends) {
		Message message = new Message(37);
		for (BoardEnd end : ends) {
			message.writeByte2(end.code);
			message.writeInt2(end.player.account.id);
			message.writeInt2(end.exp);
			message.writeInt2(end.money);
		}
		return message;
	}

	/**
	 * Seats the two players of a new game in players, the one to move first first: the table owner
	 * in the first game (lastFirstId -1), then the first move changes hands every game. False, with
	 * nothing changed, unless two players are seated.
	 */
	static boolean seat(Table table, Session[] players, int lastFirstId) {
		List<Session> seated = table.players();
		if (seated.size() != 2) {
			return false;
		}
		boolean first = lastFirstId == -1 ? seated.get(0).account.id == table.ownerId : seated.get(0).account.id != lastFirstId;
		players[0] = seated.get(first ? 0 : 1);
		players[1] = seated.get(first ? 1 : 0);
		return true;
	}

	/** The other of the two players, or null. */
	static Session other(Session[] players, Session player) {
		return players[0] == player ? players[1] : players[1] == player ? players[0] : null;
	}
}
