// Stand-in for the game server: sends each request to the part that answers it. Message ids and
// layouts are the ones the client's senders write (GlobalService, BoardRequests) and its handlers
// read (GlobalMessageHandler, network.MessageHandler, board.GameMessageHandler).
package stubs.server;

import java.io.IOException;

import iwin.vn.json.message.IWINCommand;
import vn.me.net.client.Message;

final class Router {
	private final GameServer server;
	private final LoginHandler login;
	private final LobbyHandler lobby;
	private final Social social;
	private final ShopRouter shop;
	private final DiceBetHandler dice = new DiceBetHandler();
	private final WorldCupBetHandler worldCupBets = new WorldCupBetHandler();
	private final TournamentHandler tournament = new TournamentHandler();
	private final GiftHandler gifts;

	Router(GameServer server) {
		this.server = server;
		this.login = new LoginHandler(server);
		this.lobby = new LobbyHandler(server);
		this.social = new Social(server);
		this.shop = new ShopRouter(server);
		this.gifts = new GiftHandler(server);
	}

	void route(Session session, Message message) throws IOException {
		int id = message.messageId;
		if (session.account != null && social.route(session, id, message)) {
			return;
		}
		switch (id) {
		// before sign-in
		case 1:
			login.login(session, message);
			return;
		case 35:
			login.register(session, message);
			return;
		case 2401:
			login.checkName(session, message);
			return;
		case 2402:
			login.checkPassword(session, message);
			return;
		case 2301:
			login.facebook(session, message);
			return;
		case 2304:
			login.facebookRegister(session, message);
			return;
		case 100:
			if (message.readByte() == 1) {
				session.lang = message.readString();
			}
			return;
		case 2800:
			json(session, message.readString());
			return;
		case 505:
			lobby.heartBeat(session);
			return;
		case 72:
			lobby.info(session, message);
			return;
		// acknowledgements carry nothing to answer
		case 3:
		case 1702:
		case 1703:
		case 2202:
			return;
		default:
			break;
		}
		if (session.account == null) {
			server.log("ignored " + id + " before sign-in");
			return;
		}
		if (shop.route(session, message)) {
			return;
		}
		switch (id) {
		case 2:
			// log out: the client runs its next step once the server closes the connection
			session.close();
			return;
		case 1003:
			login.changePassword(session, message);
			return;
		case 61:
			lobby.setGameType(session, message);
			return;
		case 503:
			lobby.onlineCount(session);
			return;
		case 1008:
			lobby.setAvatar(session, message);
			return;
		case 17:
			lobby.transfer(session, message);
			return;
		case 8:
		case 1900:
			server.tables.join(session, id, message);
			return;
		case 2702:
		case 2706:
			server.tables.create(session, message);
			return;
		case 28:
		case 1901:
			server.tables.quickJoin(session, id == 1901 ? 1900 : 8);
			return;
		case 1300:
			server.tables.view(session, message);
			return;
		case 1301:
			server.tables.invitable(session);
			return;
		case 74:
			server.tables.invite(session, message);
			return;
		case 1302:
			server.tables.declineInvite(session, message);
			return;
		case 101:
			if (!gifts.route(session, message)) {
				// the client's other 101 is sub-command 17: opening an item it holds
				ItemsHandler.open(session, message);
			}
			return;
		default:
			server.tables.boardMessage(session, id, message);
		}
	}

	private void json(Session session, String text) throws IOException {
		JsonCodec.Request request = server.json.read(text);
		if (request == null || request.command == null) {
			return;
		}
		IWINCommand command = request.command;
		switch (command) {
		case SET_CLIENT_INFOR:
			login.clientInfo(session, request);
			return;
		case LOGIN_WITH_TOKEN:
			login.token(session, request);
			return;
		case REGISTER_WITH_TOKEN:
			login.registerWithToken(session, request);
			return;
		case LOGIN_AS_GUEST:
			login.guest(session);
			return;
		default:
			break;
		}
		if (session.account == null || shop.json(session, request)) {
			return;
		}
		if (social.json(session, request)) {
			return;
		}
		switch (command) {
		case GET_GAME_LIST:
			lobby.gameList(session);
			return;
		case GET_OWNER_BOARD_LIST:
			server.tables.ownerList(session, request);
			return;
		case GET_MIN_MAX_BOARD:
			server.tables.minMax(session);
			return;
		default:
			if (dice.handle(server, session, request) || worldCupBets.handle(server, session, request)
					|| tournament.handle(server, session, request)) {
				return;
			}
			// commands of the jobs this stand-in does not serve yet (friends, shop, quests...)
			server.log("no answer for " + command);
		}
	}
}
