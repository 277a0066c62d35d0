// Stand-in for the game server: the accounts it knows (registered, guests, and the ones tied to a
// sign-in token), kept in memory only.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Accounts {
	static final long START_MONEY = 50000;
	static final long GUEST_MONEY = 10000;

	private final Map<String, Account> byNick = new HashMap<String, Account>();
	private final Map<Integer, Account> byId = new HashMap<Integer, Account>();
	/** "type:user" of a sign-in token to the account made for it. */
	private final Map<String, Account> bySignIn = new HashMap<String, Account>();
	private int nextId = 1001;
	private int guests;

	static String key(String nick) {
		return nick.trim().toLowerCase(Locale.ROOT);
	}

	/** A nick of 3 to 16 letters, digits, '.' or '_'. */
	static boolean validNick(String nick) {
		return nick != null && nick.matches("[\\p{L}\\p{N}._]{3,16}");
	}

	Account find(String nick) {
		return nick == null ? null : byNick.get(key(nick));
	}

	Account byId(int id) {
		return byId.get(id);
	}

	/** A new account, or null when the nick is taken. */
	Account register(String nick, String password) {
		if (find(nick) != null) {
			return null;
		}
		return add(new Account(nextId++, nick.trim(), password, START_MONEY, false));
	}

	Account guest() {
		String nick;
		do {
			nick = "guest" + (++guests);
		} while (find(nick) != null);
		return add(new Account(nextId++, nick, "", GUEST_MONEY, true));
	}

	void bindSignIn(String key, Account account) {
		bySignIn.put(key, account);
	}

	Account signedIn(String key) {
		return bySignIn.get(key);
	}

	int onlineCount() {
		int n = 0;
		for (Account a : byId.values()) {
			if (a.session != null) {
				n++;
			}
		}
		return n;
	}

	/** 1 for the richest account. */
	int rankByMoney(Account account) {
		int rank = 1;
		for (Account a : byId.values()) {
			if (a.money > account.money) {
				rank++;
			}
		}
		return rank;
	}

	/** Up to three free nicks made from a taken one. */
	List<String> suggestions(String nick) {
		List<String> list = new ArrayList<String>();
		for (int n = 1; list.size() < 3 && n < 1000; n++) {
			String candidate = nick.trim() + n;
			if (find(candidate) == null) {
				list.add(candidate);
			}
		}
		return list;
	}

	private Account add(Account account) {
		byNick.put(key(account.nick), account);
		byId.put(account.id, account);
		return account;
	}

	/** Every account, in no particular order. */
	List<Account> all() {
		return new ArrayList<Account>(byId.values());
	}

	/** The user behind the account's sign-in of this type ("facebook", "google"...), or null. */
	String signInUser(String type, Account account) {
		for (Map.Entry<String, Account> e : bySignIn.entrySet()) {
			if (e.getValue() == account && e.getKey().startsWith(type + ":")) {
				return e.getKey().substring(type.length() + 1);
			}
		}
		return null;
	}
}
