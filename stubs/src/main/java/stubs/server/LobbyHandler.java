// Stand-in for the game server: the lobby (game choice, game list, online count, info requests,
// profile and balance).
package stubs.server;

import java.io.IOException;

import iwin.vn.json.message.IWINCommand;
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

	/** The phone number support answers on. */
	static final String SUPPORT_PHONE = "0900000000";

	/** 72 [b type]: answered as 72 [b type, str data] for the types this server has data for. */
	void info(Session session, Message message) throws IOException {
		info(session, message.readByte());
	}

	private void info(Session session, byte type) {
		String data;
		switch (type) {
		case 2:
			// the support phone: the client keeps it for its next "Hỗ trợ" (GameController.showSupportPhone)
			data = SUPPORT_PHONE;
			break;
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
		case 19:
			// where the avatars and items are pictured (ImageService.extractLinks)
			data = ImageHost.imageLinks();
			break;
		case 23:
			data = HEART_BEAT;
			break;
		case 15:
			// where the more-games list is served (the client adds its platform's name)
			data = HelpSite.moreGamesUrl();
			break;
		case 16:
			// the friend screen's hint
			data = session.account == null ? null : SocialTexts.get(session, "find_hint");
			break;
		case 17:
			// the mail the settings' info row opens: GameController.sendEmail reads {email, subject, body}
			data = session.account == null ? null : "{\"email\":\"" + SocialTexts.get(session, "support_mail")
					+ "\",\"subject\":\"" + SocialTexts.get(session, "support_subject") + "\",\"body\":\""
					+ session.account.nick + "\"}";
			break;
		default:
			return;
		}
		if (data == null) {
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
				to.session.send(ExchangeHandler.money(amount, Texts.get(to.session, "transfer_from") + from.nick));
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
}
