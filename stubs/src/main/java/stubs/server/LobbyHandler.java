// Stand-in for the game server: the lobby (game choice, game list, online count, info requests,
// profile and balance).
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.game.GameEvent;
import iwin.vn.json.message.game.GameEventList;
import vn.me.net.client.Message;

final class LobbyHandler {
	private final GameServer server;

	LobbyHandler(GameServer server) {
		this.server = server;
	}

	/** 61 [b game]: echoed once the game is chosen; a game id the client does not know gets 10. */
	void setGameType(Session session, Message message) throws IOException {
		byte gameId = message.readByte();
		if (!Games.exists(gameId)) {
			session.send(Wire.text(10, Texts.get(session, "no_game")));
			return;
		}
		session.gameId = gameId;
		Message reply = new Message(61);
		reply.writeByte2(gameId);
		session.send(reply);
	}

	/** 503: [i players online]. */
	void onlineCount(Session session) {
		Message reply = new Message(503);
		reply.writeInt2(server.accounts.onlineCount());
		session.send(reply);
	}

	/** Heartbeat: a beat every 2 s, and the connection counts as lost 4 s after an unanswered beat. */
	static final String HEART_BEAT = "{\"on\":true,\"interval\":2000,\"timeout\":4000}";

	/** 72 [b type]: answered as 72 [b type, str data] for the types this server has data for. */
	void info(Session session, Message message) throws IOException {
		info(session, message.readByte());
	}

	private void info(Session session, byte type) {
		String data;
		switch (type) {
		case 7:
			// unread news: this server keeps no news
			data = "0";
			break;
		case 11:
			if (session.account == null) {
				return;
			}
			data = session.account.nick;
			break;
		case 23:
			data = HEART_BEAT;
			break;
		default:
			return;
		}
		Message reply = new Message(72);
		reply.writeByte2(type);
		reply.writeString(data);
		session.send(reply);
	}

	/** 505, the client's heartbeat: answered with the heartbeat configuration (72/23), which re-arms it. */
	void heartBeat(Session session) {
		info(session, (byte) 23);
	}

	/** 1005 [i id]: the profile, in the order GlobalMessageHandler reads it. */
	void profile(Session session, Message message) throws IOException {
		Account a = server.accounts.byId(message.readInt());
		if (a == null) {
			return;
		}
		Message reply = new Message(1005);
		reply.writeInt2(a.id);
		reply.writeString(a.nick);
		Wire.writeLong(reply, a.money);
		reply.writeString(a.email);
		reply.writeByte2(Math.min(127, a.exp / 1000));
		reply.writeBoolean2(true); // active
		reply.writeShort2(a.avatar);
		reply.writeString(""); // club name
		reply.writeString(""); // club icon
		reply.writeBoolean2(false); // banned
		reply.writeString(""); // club role
		reply.writeString(""); // club url
		reply.writeByte2(-1); // platform: none
		reply.writeString("");
		reply.writeByte2(0); // status
		reply.writeByte2(a.gender);
		reply.writeBoolean2(!a.guest); // verified
		reply.writeInt2(a.gamesPlayed());
		reply.writeBoolean2(a.session != null);
		reply.writeString(""); // country
		reply.writeInt2(a.id);
		reply.writeString(a.nick);
		reply.writeString(""); // address
		reply.writeInt2(server.accounts.rankByMoney(a));
		reply.writeString(""); // phone
		session.send(reply);
	}

	/** 1002 [str email, str kind, s level, str club, str avatar, str url, str platform, str status, str gender]. */
	void updateProfile(Session session, Message message) throws IOException {
		String email = message.readString();
		message.readString();
		message.readShort();
		message.readString();
		message.readString();
		message.readString();
		message.readString();
		message.readString();
		String gender = message.readString();
		session.account.email = email == null ? "" : email;
		try {
			session.account.gender = Byte.parseByte(gender);
		} catch (NumberFormatException e) {
			// keeps the old value
		}
	}

	/** 1008 [i avatar]: [i avatar] once set. */
	void setAvatar(Session session, Message message) throws IOException {
		int avatar = message.readInt();
		if (avatar < 0 || avatar > Short.MAX_VALUE) {
			return;
		}
		session.account.avatar = (short) avatar;
		Message reply = new Message(1008);
		reply.writeInt2(avatar);
		session.send(reply);
	}

	/** 17 [str nick, i amount]: [l new money, str info]; the receiver, if online, gets 1006 [i amount, str info]. */
	void transfer(Session session, Message message) throws IOException {
		String nick = message.readString();
		int amount = message.readInt();
		Account from = session.account;
		Account to = server.accounts.find(nick);
		String info;
		if (to == null || to == from || to.guest) {
			info = Texts.get(session, "no_user");
		} else if (amount <= 0 || amount > from.money || from.guest) {
			info = Texts.get(session, "no_money");
		} else {
			from.money -= amount;
			to.money += amount;
			info = Texts.get(session, "transfer_done");
			if (to.session != null) {
				Message told = new Message(1006);
				told.writeInt2(amount);
				told.writeString(Texts.get(to.session, "transfer_from") + from.nick);
				to.session.send(told);
			}
		}
		Message reply = new Message(17);
		Wire.writeLong(reply, from.money);
		reply.writeString(info);
		session.send(reply);
	}

	/** JSON GET_GAME_LIST: every game by category; the most played and the running ones first. */
	void gameList(Session session) {
		session.send(server.json.message(IWINCommand.GET_GAME_LIST, Games.list(server.tables)));
	}

	/** JSON GET_GAME_EVENTS: this server runs no events. */
	void gameEvents(Session session) {
		GameEventList list = new GameEventList();
		list.list = new ArrayList<GameEvent>();
		session.send(server.json.message(IWINCommand.GET_GAME_EVENTS, list));
	}
}
