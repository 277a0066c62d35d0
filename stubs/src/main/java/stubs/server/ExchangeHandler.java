// Stand-in for the game server: reward exchange (Win for phone cards). The cards on offer and how
// many of each are left, requests that take the Win at once and wait for an operator to send the
// card (none does here, so they stay pending until the user cancels them and gets the Win back),
// and the history of the requests.
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.client.ui.ServerControlButtonObject;
import iwin.vn.json.message.client.ui.ServerControlDialogObject;
import iwin.vn.json.message.gbdt.ChargeAward;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.FrequenceChange;
import iwin.vn.json.message.gbdt.ListFrequenceChange;
import iwin.vn.json.message.gbdt.RequestGetCard;
import iwin.vn.json.message.gbdt.RequestHistoryCharge;
import iwin.vn.json.message.gbdt.ResponseCancelChangeAward;
import vn.me.net.client.Message;

final class ExchangeHandler {
	static final String[] TELCOS = { "viettel", "vina", "mobi" };
	static final int[] VALUES = { 10000, 20000, 50000, 100000 };
	/** Win asked per 1 vnd of a card, in percent. */
	static final int RATE = 125;
	/** Cards of each telco and value in stock at the start. */
	static final int STOCK = 5;

	private final GameServer server;
	/** Per "telco:vnd", the cards left. */
	private final Map<String, Integer> stock = new HashMap<String, Integer>();
	/** The requests of each account, oldest first. */
	private final Map<Integer, List<ChargeHistory>> requests = new HashMap<Integer, List<ChargeHistory>>();
	private int nextId = 1;

	ExchangeHandler(GameServer server) {
		this.server = server;
		for (String telco : TELCOS) {
			for (int vnd : VALUES) {
				stock.put(telco + ":" + vnd, STOCK);
			}
		}
	}

	/** JSON GET_LIST_FREQUENCE_CHANGE: per telco, each card's price in Win and the cards left. */
	void offers(Session session) {
		ListFrequenceChange[] lists = new ListFrequenceChange[TELCOS.length];
		for (int t = 0; t < TELCOS.length; t++) {
			lists[t] = new ListFrequenceChange();
			lists[t].name = TELCOS[t];
			lists[t].listFrequencyChange = new Array<FrequenceChange>();
			for (int i = 0; i < VALUES.length; i++) {
				FrequenceChange card = new FrequenceChange();
				card.productId = t * VALUES.length + i + 1;
				card.vnd = VALUES[i];
				card.win = VALUES[i] * RATE / 100;
				card.numberOfProduct = stock.get(TELCOS[t] + ":" + VALUES[i]);
				lists[t].listFrequencyChange.add(card);
			}
		}
		session.send(server.json.message(IWINCommand.GET_LIST_FREQUENCE_CHANGE, lists));
	}

	/**
	 * JSON GET_CHANGE_AWARD {telco, vnd}: the Win is taken (1006 with the negative amount) and the
	 * request waits; the answer is a ChargeAward whose desc the client shows. Short of Win, the
	 * user is also offered the SMS top-up in a server dialog (CLIENT_DIALOG).
	 */
	void request(Session session, JsonCodec.Request request) {
		RequestGetCard wanted = request.data(RequestGetCard.class);
		Account account = session.account;
		ChargeAward award = new ChargeAward();
		String key = wanted == null || wanted.telco == null ? null : wanted.telco + ":" + wanted.vnd;
		Integer left = key == null ? null : stock.get(key);
		int win = wanted == null ? 0 : wanted.vnd * RATE / 100;
		boolean shortOfWin = left != null && left > 0 && (account.guest || account.money < win);
		if (left == null) {
			award.desc = Texts.get(session, "no_card");
		} else if (left == 0) {
			award.desc = Texts.get(session, "sold_out");
		} else if (shortOfWin) {
			award.desc = String.format(Texts.get(session, "exchange_short"), win);
		} else {
			stock.put(key, left - 1);
			account.money -= win;
			ChargeHistory row = new ChargeHistory();
			row.id = nextId++;
			row.userName = account.nick;
			row.telco = wanted.telco;
			// the card's serial and PIN come once an operator sends it
			row.serial = "";
			row.pin = "";
			row.price = wanted.vnd;
			row.vnd = wanted.vnd;
			row.win = win;
			row.winPrice = win;
			row.status = 0;
			row.createdDate = System.currentTimeMillis();
			requests(account).add(row);
			award.Telco = wanted.telco;
			award.Price = wanted.vnd;
			award.desc = String.format(Texts.get(session, "exchange_pending"), wanted.telco, wanted.vnd, win);
			session.send(money(-win, ""));
		}
		session.send(server.json.message(IWINCommand.GET_CHANGE_AWARD, award));
		if (shortOfWin) {
			session.send(server.json.message(IWINCommand.CLIENT_DIALOG, topUpDialog(session)));
		}
	}

	/** JSON GET_HISTORY_CHANGE_AWARD {pageIndex}: the user's requests of that page, newest first. */
	void history(Session session, JsonCodec.Request request) {
		RequestHistoryCharge page = request.data(RequestHistoryCharge.class);
		session.send(server.json.message(IWINCommand.GET_HISTORY_CHANGE_AWARD,
				PaymentHandler.page(requests(session.account), page == null ? null : page.pageIndex)));
	}

	/**
	 * JSON CANCEL_GET_CARD <the history row>: a pending request of this user is cancelled (status
	 * -2), its card goes back to the stock and its Win to the user (1006).
	 */
	void cancel(Session session, JsonCodec.Request request) {
		ChargeHistory sent = request.data(ChargeHistory.class);
		ResponseCancelChangeAward answer = new ResponseCancelChangeAward();
		ChargeHistory row = null;
		if (sent != null) {
			answer.id = sent.id;
			for (ChargeHistory r : requests(session.account)) {
				if (r.id == sent.id) {
					row = r;
				}
			}
		}
		if (row == null) {
			answer.message = Texts.get(session, "no_request");
		} else if (row.status != 0) {
			answer.message = Texts.get(session, "request_done");
		} else {
			row.status = -2;
			String key = row.telco + ":" + row.vnd;
			stock.put(key, stock.get(key) + 1);
			session.account.money += row.win;
			session.send(money((int) row.win, ""));
			answer.isSuccess = true;
			answer.message = String.format(Texts.get(session, "request_cancelled"), row.win);
		}
		session.send(server.json.message(IWINCommand.CANCEL_GET_CARD, answer));
	}

	/** The server's top-up dialog: one control per SMS option, which the client sends on a tap. */
	private ServerControlDialogObject topUpDialog(Session session) {
		ServerControlDialogObject dialog = new ServerControlDialogObject();
		dialog.ti = Texts.get(session, "topup_title");
		dialog.ctls = new ArrayList<ServerControlButtonObject>();
		ServerControlButtonObject sms = new ServerControlButtonObject();
		sms.img = ImageHost.url("sms_" + PaymentHandler.SMS_PHONE);
		sms.payment = PaymentHandler.sms(session);
		dialog.ctls.add(sms);
		return dialog;
	}

	/** 1006 [i amount, str info]: the client adds the amount (negative takes) to its balance. */
	static Message money(int amount, String info) {
		Message message = new Message(1006);
		message.writeInt2(amount);
		message.writeString(info);
		return message;
	}

	private List<ChargeHistory> requests(Account account) {
		List<ChargeHistory> list = requests.get(account.id);
		if (list == null) {
			list = new ArrayList<ChargeHistory>();
			requests.put(account.id, list);
		}
		return list;
	}
}
