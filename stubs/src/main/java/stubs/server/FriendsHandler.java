// Stand-in for the game server: friends (requests, accept, decline, remove, the friend list and
// the search by name) and the private chat between players, relayed to the other player's
// connection. Message layouts are the ones GlobalService writes and GlobalMessageHandler reads.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import vn.me.net.client.Message;

final class FriendsHandler {
	/** Mail type of a private chat line and of a friend request (GlobalLogicHandler.onInboundMessage). */
	static final int MAIL_CHAT = 2;
	static final int MAIL_FRIEND_REQUEST = 10;
	/** 104/1 refusals the client tells apart: no such receiver, receiver offline. */
	static final byte NO_RECEIVER = 0;
	static final byte RECEIVER_OFFLINE = 2;
	private static final int SEARCH_LIMIT = 20;

	private final GameServer server;
	private final ProfileHandler profiles;
	/** Account id to the ids of its friends; friendship is kept on both sides. */
	private final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	/** Account id to the ids of the accounts that asked to be its friend, oldest first. */
	private final Map<Integer, Set<Integer>> requests = new HashMap<Integer, Set<Integer>>();

	FriendsHandler(GameServer server, ProfileHandler profiles) {
		this.server = server;
		this.profiles = profiles;
	}

	Set<Integer> friendsOf(Account account) {
		return ids(friends, account.id);
	}

	/** 104 [b sub, ...]: chat (1), accept (2), decline (3), the friend list (5) and the friends' rankings (16, 20). */
	void command(Session session, Message message, RankingHandler ranking) throws IOException {
		byte sub = message.readByte();
		switch (sub) {
		case 1:
			chat(session, message.readInt(), message.readString());
			return;
		case 2:
			accept(session, message.readInt());
			return;
		case 3:
			decline(session, message.readInt());
			return;
		case 5:
			list(session);
			return;
		case 16:
			ranking.friendsRichest(session, this);
			return;
		case 20:
			ranking.friendsStrongest(session, this, message.readInt());
			return;
		default:
			server.log("no answer for 104/" + sub);
		}
	}

	/**
	 * 104/1 [i to, str text]: the line goes to the receiver as mail 1701; a receiver that does not
	 * exist or is offline gets the sender 104/1 [b reason].
	 */
	private void chat(Session session, int toId, String text) {
		Account to = server.accounts.byId(toId);
		if (to == null || to == session.account) {
			session.send(refusal(NO_RECEIVER));
		} else if (to.session == null) {
			session.send(refusal(RECEIVER_OFFLINE));
		} else {
			to.session.send(mail(MAIL_CHAT, session.account, text));
		}
	}

	/**
	 * 5 [i id, str name]: a friend request; the asker gets 104/8 [i id], the receiver (when
	 * online) mail 1701 of type 10. A request that cannot be made gets the notice 10.
	 */
	void ask(Session session, Message message) throws IOException {
		int id = message.readInt();
		String name = message.readString();
		Account from = session.account;
		Account to = server.accounts.byId(id);
		if (to == null) {
			to = server.accounts.find(name);
		}
		String refusal = null;
		if (to == null || to.guest) {
			refusal = Texts.get(session, "no_user");
		} else if (from.guest) {
			refusal = SocialTexts.get(session, "guest_friend");
		} else if (to == from) {
			refusal = SocialTexts.get(session, "self_friend");
		} else if (friendsOf(from).contains(to.id)) {
			refusal = to.nick + SocialTexts.get(session, "already_friend");
		} else if (ids(requests, to.id).contains(from.id)) {
			refusal = SocialTexts.get(session, "already_asked");
		}
		if (refusal != null) {
			session.send(Wire.text(10, refusal));
			return;
		}
		if (ids(requests, from.id).remove(to.id)) {
			// both asked each other: they are friends at once
			befriend(from, to);
			session.send(notice(2, String.format(SocialTexts.get(session, "friend_added"), to.nick)));
			if (to.session != null) {
				to.session.send(notice(2, String.format(SocialTexts.get(to.session, "friend_added"), from.nick)));
			}
			return;
		}
		ids(requests, to.id).add(from.id);
		Message reply = new Message(104);
		reply.writeByte2(8);
		reply.writeInt2(to.id);
		session.send(reply);
		if (to.session != null) {
			to.session.send(mail(MAIL_FRIEND_REQUEST, from, from.nick + SocialTexts.get(to.session, "wants_friend")));
		}
	}

	/** 104/2 [i asker]: both become friends; each side gets 104/2 [str notice]. */
	private void accept(Session session, int askerId) {
		Account me = session.account;
		Account asker = server.accounts.byId(askerId);
		if (asker == null || !ids(requests, me.id).remove(askerId)) {
			session.send(Wire.text(10, SocialTexts.get(session, "no_request")));
			return;
		}
		befriend(me, asker);
		session.send(notice(2, String.format(SocialTexts.get(session, "friend_added"), asker.nick)));
		if (asker.session != null) {
			asker.session.send(notice(2, String.format(SocialTexts.get(asker.session, "friend_added"), me.nick)));
		}
	}

	/** 104/3 [i asker]: the request is dropped; 104/3 [str notice]. */
	private void decline(Session session, int askerId) {
		Account asker = server.accounts.byId(askerId);
		if (asker == null || !ids(requests, session.account.id).remove(askerId)) {
			session.send(Wire.text(10, SocialTexts.get(session, "no_request")));
			return;
		}
		session.send(notice(3, String.format(SocialTexts.get(session, "request_declined"), asker.nick)));
	}

	/**
	 * 33 [i friend]: the friendship ends on both sides; 33 [b 0] when it did, [b 1] when there was
	 * none. The other side, when online, gets its new friend list (104/5).
	 */
	void remove(Session session, Message message) throws IOException {
		int id = message.readInt();
		boolean removed = friendsOf(session.account).remove(id);
		Account other = server.accounts.byId(id);
		if (other != null) {
			friendsOf(other).remove(session.account.id);
			if (removed && other.session != null) {
				list(other.session);
			}
		}
		Message reply = new Message(33);
		reply.writeByte2(removed ? 0 : 1);
		session.send(reply);
	}

	/**
	 * 104/5: 104/5 [i id, str name, l money, s avatar, b status, (status 1: b room, b board,
	 * b game, bool playing), str status text] per friend; status 0 offline, 1 online.
	 */
	private void list(Session session) {
		Message reply = new Message(104);
		reply.writeByte2(5);
		for (Account friend : accounts(friendsOf(session.account))) {
			reply.writeInt2(friend.id);
			reply.writeString(friend.nick);
			Wire.writeLong(reply, friend.money);
			reply.writeShort2(friend.avatar);
			writePresence(reply, friend, false);
			reply.writeString(profiles.statusText(friend));
		}
		session.send(reply);
	}

	/** 36 [str name]: 36 [i id, str name] for each player whose name holds the text. */
	void search(Session session, Message message) throws IOException {
		String text = message.readString().trim().toLowerCase(Locale.ROOT);
		Message reply = new Message(36);
		int n = 0;
		for (Account a : server.accounts.all()) {
			if (!a.guest && a.nick.toLowerCase(Locale.ROOT).contains(text) && n++ < SEARCH_LIMIT) {
				reply.writeInt2(a.id);
				reply.writeString(a.nick);
			}
		}
		session.send(reply);
	}

	/**
	 * 1703, sent after sign-in: the friend requests waiting for the player, as 104/4 [i id,
	 * str name], then the friend list (104/5), which the client keeps for the friends' presence.
	 */
	void mailbox(Session session) {
		Message reply = new Message(104);
		reply.writeByte2(4);
		for (Account asker : accounts(ids(requests, session.account.id))) {
			reply.writeInt2(asker.id);
			reply.writeString(asker.nick);
		}
		session.send(reply);
		list(session);
	}

	/**
	 * b status (0 offline, 1 online), then for an online player b room, b board, b game (-1 when
	 * at no table) and, unless short, bool playing.
	 */
	static void writePresence(Message message, Account account, boolean shortForm) {
		Session s = account.session;
		message.writeByte2(s == null ? 0 : 1);
		if (s != null) {
			Table table = s.table;
			message.writeByte2(table == null ? -1 : table.room);
			message.writeByte2(table == null ? -1 : table.board);
			message.writeByte2(table == null ? -1 : table.gameId);
			if (!shortForm) {
				message.writeBoolean2(table != null && table.playing);
			}
		}
	}

	List<Account> accounts(Set<Integer> ids) {
		List<Account> list = new ArrayList<Account>();
		for (int id : ids) {
			Account a = server.accounts.byId(id);
			if (a != null) {
				list.add(a);
			}
		}
		return list;
	}

	private void befriend(Account a, Account b) {
		friendsOf(a).add(b.id);
		friendsOf(b).add(a.id);
		ids(requests, b.id).remove(a.id);
	}

	/** 1701 [i type, l time, i from id, str from name, str text]. */
	private static Message mail(int type, Account from, String text) {
		Message mail = new Message(1701);
		mail.writeInt2(type);
		Wire.writeLong(mail, System.currentTimeMillis());
		mail.writeInt2(from.id);
		mail.writeString(from.nick);
		mail.writeString(text);
		return mail;
	}

	/** 104 [b sub, str text]: a notice the client shows (sub 2 also refreshes its friend list). */
	private static Message notice(int sub, String text) {
		Message reply = new Message(104);
		reply.writeByte2(sub);
		reply.writeString(text);
		return reply;
	}

	private static Message refusal(byte reason) {
		Message reply = new Message(104);
		reply.writeByte2(1);
		reply.writeByte2(reason);
		return reply;
	}

	private static Set<Integer> ids(Map<Integer, Set<Integer>> map, int id) {
		Set<Integer> set = map.get(id);
		if (set == null) {
			set = new LinkedHashSet<Integer>();
			map.put(id, set);
		}
		return set;
	}
}
