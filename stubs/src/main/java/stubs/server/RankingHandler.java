// Stand-in for the game server: the leaderboards, computed from the accounts' balances (richest)
// and their results per game (strongest), paged as LeaderboardScreen2 asks for them, and the same
// two rankings among a player's friends. Layouts are the ones GlobalMessageHandler reads for 30,
// 31, 104/16 and 104/20.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import vn.me.net.client.Message;

final class RankingHandler {
	static final int PAGE_SIZE = 10;

	private final GameServer server;
	private final ProfileHandler profiles;

	RankingHandler(GameServer server, ProfileHandler profiles) {
		this.server = server;
		this.profiles = profiles;
	}

	/**
	 * 31 [b page]: 31 [b page, then per player i id, str name, l money, s avatar, i exp,
	 * str status, b room, b board, b game].
	 */
	void richest(Session session, Message message) throws IOException {
		byte page = message.readByte();
		Message reply = new Message(31);
		reply.writeByte2(page);
		for (Account a : page(byMoney(players()), page)) {
			writePlayer(reply, a);
			Table table = a.session != null ? a.session.table : null;
			reply.writeByte2(table == null ? -1 : table.room);
			reply.writeByte2(table == null ? -1 : table.board);
			reply.writeByte2(table == null ? -1 : table.gameId);
		}
		session.send(reply);
	}

	/**
	 * 30 [b game, b page]: 30 [b game, b page, then per player i id, str name, l money, s avatar,
	 * i exp, str status], the players ordered by their points in that game.
	 */
	void strongest(Session session, Message message) throws IOException {
		byte game = message.readByte();
		byte page = message.readByte();
		Message reply = new Message(30);
		reply.writeByte2(game);
		reply.writeByte2(page);
		for (Account a : page(byPoints(players(), game), page)) {
			writePlayer(reply, a);
		}
		session.send(reply);
	}

	/**
	 * 104/16: the player and the friends by money, each i id, str name, l money, s avatar, then the
	 * presence (b status, and for an online player b room, b board, b game), str status.
	 */
	void friendsRichest(Session session, FriendsHandler friends) {
		Message reply = new Message(104);
		reply.writeByte2(16);
		for (Account a : byMoney(circle(session, friends))) {
			reply.writeInt2(a.id);
			reply.writeString(a.nick);
			Wire.writeLong(reply, a.money);
			reply.writeShort2(a.avatar);
			FriendsHandler.writePresence(reply, a, true);
			reply.writeString(profiles.statusText(a));
		}
		session.send(reply);
	}

	/**
	 * 104/20 [i game]: the player and the friends by points in the game, each i id, str name,
	 * l money, s avatar, b status, for an online player i exp, b room, b board, b game, then
	 * str status.
	 */
	void friendsStrongest(Session session, FriendsHandler friends, int game) {
		Message reply = new Message(104);
		reply.writeByte2(20);
		for (Account a : byPoints(circle(session, friends), game)) {
			reply.writeInt2(a.id);
			reply.writeString(a.nick);
			Wire.writeLong(reply, a.money);
			reply.writeShort2(a.avatar);
			Session s = a.session;
			reply.writeByte2(s == null ? 0 : 1);
			if (s != null) {
				reply.writeInt2(a.exp);
				reply.writeByte2(s.table == null ? -1 : s.table.room);
				reply.writeByte2(s.table == null ? -1 : s.table.board);
				reply.writeByte2(s.table == null ? -1 : s.table.gameId);
			}
			reply.writeString(profiles.statusText(a));
		}
		session.send(reply);
	}

	private void writePlayer(Message reply, Account a) {
		reply.writeInt2(a.id);
		reply.writeString(a.nick);
		Wire.writeLong(reply, a.money);
		reply.writeShort2(a.avatar);
		reply.writeInt2(a.exp);
		reply.writeString(profiles.statusText(a));
	}

	/** Registered players; guests are on no leaderboard. */
	private List<Account> players() {
		List<Account> list = new ArrayList<Account>();
		for (Account a : server.accounts.all()) {
			if (!a.guest) {
				list.add(a);
			}
		}
		return list;
	}

	private List<Account> circle(Session session, FriendsHandler friends) {
		List<Account> list = friends.accounts(friends.friendsOf(session.account));
		list.add(session.account);
		return list;
	}

	static List<Account> byMoney(List<Account> list) {
		Collections.sort(list, new Comparator<Account>() {
			@Override
			public int compare(Account a, Account b) {
				return a.money != b.money ? Long.compare(b.money, a.money) : Integer.compare(a.id, b.id);
			}
		});
		return list;
	}

	static List<Account> byPoints(List<Account> list, final int game) {
		Collections.sort(list, new Comparator<Account>() {
			@Override
			public int compare(Account a, Account b) {
				int pa = ProfileHandler.points(a.stats(game));
				int pb = ProfileHandler.points(b.stats(game));
				if (pa != pb) {
					return Integer.compare(pb, pa);
				}
				return a.exp != b.exp ? Integer.compare(b.exp, a.exp) : Integer.compare(a.id, b.id);
			}
		});
		return list;
	}

	/** The page'th block of PAGE_SIZE entries; empty past the end (the client stops paging there). */
	static List<Account> page(List<Account> list, int page) {
		int from = Math.max(0, page) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<Account>() : list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}
}
