// Stand-in for the game server: sends the signed-in user's top-up, reward exchange, quest and event
// requests (binary and JSON) to the handlers that answer them; Router asks it first.
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

final class ShopRouter {
	private final PaymentHandler payment;
	private final ExchangeHandler exchange;
	private final QuestHandler quests;
	private final EventHandler events;

	ShopRouter(GameServer server) {
		this.payment = new PaymentHandler(server);
		this.exchange = new ExchangeHandler(server);
		this.quests = new QuestHandler(server);
		this.events = new EventHandler(server);
	}

	/** False when the message is none of these jobs'. */
	boolean route(Session session, Message message) throws IOException {
		switch (message.messageId) {
		case 71:
			payment.charge(session, message);
			return true;
		case 3001:
			quests.ask(session);
			return true;
		case 3002:
			quests.answer(session, message);
			return true;
		case 3003:
			// the client saw the question: its time already runs on this side
			return true;
		default:
			return false;
		}
	}

	/** False when the JSON command is none of these jobs'. */
	boolean json(Session session, JsonCodec.Request request) {
		switch (request.command) {
		case REQUEST_PAYMENT_INFOR:
			payment.paymentInfo(session);
			return true;
		case GET_HISTORY_CHARGE:
			payment.history(session, request);
			return true;
		case GET_LIST_FREQUENCE_CHANGE:
			exchange.offers(session);
			return true;
		case GET_CHANGE_AWARD:
			exchange.request(session, request);
			return true;
		case GET_HISTORY_CHANGE_AWARD:
			exchange.history(session, request);
			return true;
		case CANCEL_GET_CARD:
			exchange.cancel(session, request);
			return true;
		case GET_QUEST_LIST:
			quests.list(session);
			return true;
		case COUNT_QUEST_LIST:
			quests.count(session);
			return true;
		case ACCEPT_QUEST:
			quests.accept(session, request);
			return true;
		case SUBMIT_QUEST:
			quests.submit(session, request);
			return true;
		case GET_GAME_EVENTS:
			events.list(session);
			return true;
		default:
			return false;
		}
	}
}
