// Stand-in for the game server: one player account of its in-memory state.
package stubs.server;

import java.util.HashMap;
import java.util.Map;

final class Account {
	final int id;
	final String nick;
	String password;
	long money;
	short avatar;
	int exp;
	String email = "";
	byte gender;
	final boolean guest;
	/** The connection signed in as this account, or null when offline. */
	Session session;
	/** Per game id: wins, losses, draws, games left while running. */
	private final Map<Integer, int[]> stats = new HashMap<Integer, int[]>();

	Account(int id, String nick, String password, long money, boolean guest) {
		this.id = id;
		this.nick = nick;
		this.password = password;
		this.money = money;
		this.guest = guest;
	}

	int[] stats(int gameId) {
		int[] s = stats.get(gameId);
		if (s == null) {
			s = new int[4];
			stats.put(gameId, s);
		}
		return s;
	}

	int gamesPlayed() {
		int n = 0;
		for (int[] s : stats.values()) {
			n += s[0] + s[1] + s[2] + s[3];
		}
		return n;
	}

	/** The event items the account holds (gift boxes to open), oldest first: ItemsHandler. */
	final java.util.List<ItemsHandler.Item> items = ItemsHandler.newcomer();
}
