// Stand-in for the game server: top-up. The payment tree the top-up screen shows (scratch cards,
// SMS, the stores' offers), scratch cards sent for the telco to check (kept pending: this server
// reaches no telco, so a card never adds money), store receipts (refused: no store can vouch for a
// payment here) and the history of the cards sent.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.gbdt.ChargeHistory;
import iwin.vn.json.message.gbdt.RequestHistoryCharge;
import iwin.vn.json.message.payment.Payment;
import vn.me.net.client.Message;

final class PaymentHandler {
	/** Rows of one history page, as the client pages them. */
	static final int PAGE = 10;
	/** The SMS gateway number and what one message costs and gives. */
	static final String SMS_PHONE = "8798";
	static final int SMS_VND = 15000;
	static final int SMS_WIN = 12000;
	/** Win given per 1 vnd of a scratch card, in percent. */
	static final int CARD_RATE = 120;
	/** The values of a scratch card. */
	static final int[] CARD_VALUES = { 10000, 20000, 50000, 100000, 200000, 500000 };
	/** Scratch card telcos: charge_id, the client's charge_by_subid, the name shown. */
	private static final Object[][] TELCOS = {
			{ "viettel", Payment.CHARGE_BY_SUBID_VIETTEL, "Viettel" },
			{ "vms", Payment.CHARGE_BY_SUBID_MOBIFONE, "Mobifone" },
			{ "vina", Payment.CHARGE_BY_SUBID_VINAPHONE, "Vinaphone" },
			{ "gate", Payment.CHARGE_BY_SUBID_GATE, "Gate" } };
	/** Store offers: code, vnd, win. */
	private static final Object[][] OFFERS = { { "win_20000", 22000, 20000 }, { "win_50000", 55000, 50000 } };

	private final GameServer server;
	/** The scratch cards each account sent, oldest first. */
	private final Map<Integer, List<ChargeHistory>> cards = new HashMap<Integer, List<ChargeHistory>>();
	private int nextCardId = 1;

	PaymentHandler(GameServer server) {
		this.server = server;
	}

	/** JSON REQUEST_PAYMENT_INFOR: the methods, each a list of options, for this user. */
	void paymentInfo(Session session) {
		Payment root = list(Texts.get(session, "topup"));
		Payment cardMethod = list(Texts.get(session, "card"));
		for (Object[] telco : TELCOS) {
			cardMethod.list.add(card(session, (String) telco[0], (Byte) telco[1], (String) telco[2]));
		}
		root.list.add(cardMethod);
		Payment smsMethod = list("SMS");
		smsMethod.list.add(sms(session));
		root.list.add(smsMethod);
		// each client buys from its own store: the others' offers are left to them
		Payment googleMethod = list("Google Play");
		Payment appleMethod = list("App Store");
		for (Object[] offer : OFFERS) {
			googleMethod.list.add(store("google_app_store", (String) offer[0], (Integer) offer[1], (Integer) offer[2]));
			appleMethod.list.add(store("apple_macos_app_store", (String) offer[0], (Integer) offer[1], (Integer) offer[2]));
		}
		root.list.add(googleMethod);
		root.list.add(appleMethod);
		session.send(server.json.message(IWINCommand.REQUEST_PAYMENT_INFOR, root));
	}

	/**
	 * 71: [b charge_by_id 1|2, b charge_by_subid, str serial, str pin] is a scratch card, kept as
	 * pending and answered with notice 10; [b 5|9, str receipt] is a store receipt (5 iOS, 9
	 * Google), refused as unpaid with [b sub, b 1, str info, str ""].
	 */
	void charge(Session session, Message message) throws IOException {
		byte by = message.readByte();
		if (by == Payment.CHARGE_BY_ID_IAP || by == Payment.CHARGE_BY_ID_GOOGLE) {
			message.readString();
			Message reply = new Message(71);
			reply.writeByte2(by);
			reply.writeByte2(1);
			reply.writeString(Texts.get(session, "unpaid"));
			reply.writeString("");
			session.send(reply);
			return;
		}
		if (by != Payment.CHARGE_BY_ID_1_PIN && by != Payment.CHARGE_BY_ID_2_PIN) {
			return;
		}
		byte subId = message.readByte();
		String serial = message.readString().trim();
		String pin = message.readString().trim();
		String telco = telco(subId);
		String refusal = null;
		if (telco == null) {
			refusal = "card_telco";
		} else if (!serial.matches("\\d{6,20}") || !pin.matches("\\d{6,20}")) {
			refusal = "card_invalid";
		} else if (sent(serial, pin)) {
			refusal = "card_used";
		}
		if (refusal != null) {
			session.send(Wire.text(10, Texts.get(session, refusal)));
			return;
		}
		ChargeHistory card = new ChargeHistory();
		card.id = nextCardId++;
		card.userName = session.account.nick;
		card.telco = telco;
		card.serial = serial;
		card.pin = pin;
		card.createdDate = System.currentTimeMillis();
		// the telco tells the value and the server then credits it: until then nothing is owed
		card.status = 0;
		cards(session.account).add(card);
		session.send(Wire.text(10, Texts.get(session, "card_pending")));
	}

	/** JSON GET_HISTORY_CHARGE {pageIndex}: the user's cards of that page (from 1), newest first. */
	void history(Session session, JsonCodec.Request request) {
		RequestHistoryCharge page = request.data(RequestHistoryCharge.class);
		session.send(server.json.message(IWINCommand.GET_HISTORY_CHARGE,
				page(cards(session.account), page == null ? null : page.pageIndex)));
	}

	/** One page (from 1, 10 rows) of a history kept oldest first, newest first. */
	static ChargeHistory[] page(List<ChargeHistory> rows, Integer pageIndex) {
		int page = pageIndex == null || pageIndex < 1 ? 1 : pageIndex;
		List<ChargeHistory> out = new ArrayList<ChargeHistory>();
		for (int i = rows.size() - 1 - (page - 1) * PAGE; i >= 0 && out.size() < PAGE; i--) {
			out.add(rows.get(i));
		}
		return out.toArray(new ChargeHistory[0]);
	}

	private List<ChargeHistory> cards(Account account) {
		List<ChargeHistory> list = cards.get(account.id);
		if (list == null) {
			list = new ArrayList<ChargeHistory>();
			cards.put(account.id, list);
		}
		return list;
	}

	private boolean sent(String serial, String pin) {
		for (List<ChargeHistory> list : cards.values()) {
			for (ChargeHistory card : list) {
				if (card.serial.equals(serial) && card.pin.equals(pin)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String telco(byte subId) {
		for (Object[] telco : TELCOS) {
			if ((Byte) telco[1] == subId) {
				return (String) telco[0];
			}
		}
		return null;
	}

	/** The form of one telco's scratch card: serial and PIN, with the card values below it. */
	private static Payment card(Session session, String chargeId, byte subId, String name) {
		Payment option = action(name, "input_2_field");
		option.desc = Texts.get(session, "card_of") + name;
		option.data = new Payment();
		option.data.charge_id = chargeId;
		option.data.charge_by_id = Payment.CHARGE_BY_ID_2_PIN;
		option.data.charge_by_subid = subId;
		option.data.field_1_name = Texts.get(session, "serial");
		option.data.field_1_desc = Texts.get(session, "serial_hint");
		option.data.field_2_name = Texts.get(session, "pin");
		option.data.field_2_desc = Texts.get(session, "pin_hint");
		option.data.money = (float) CARD_VALUES[0];
		option.data.win = CARD_VALUES[0] * CARD_RATE / 100;
		option.data.items = new ArrayList<Payment>();
		for (int value : CARD_VALUES) {
			Payment item = new Payment();
			item.money = (float) value;
			item.win = value * CARD_RATE / 100;
			option.data.items.add(item);
		}
		return option;
	}

	/** The SMS option: its text carries the user's nick, so the gateway knows whom to credit. */
	static Payment sms(Session session) {
		Payment option = action("SMS " + SMS_PHONE, "sms");
		option.data = new Payment();
		option.data.charge_by_id = Payment.CHARGE_BY_ID_SMS;
		option.data.money = (float) SMS_VND;
		option.data.win = SMS_WIN;
		option.data.phone = SMS_PHONE;
		option.data.content = "IWIN NAP " + session.account.nick;
		option.data.confirmSMS = String.format(Texts.get(session, "sms_syntax"), option.data.content, SMS_PHONE, SMS_VND,
				SMS_WIN);
		return option;
	}

	private static Payment store(String chargeType, String code, int vnd, int win) {
		Payment option = action(code, chargeType);
		option.data = new Payment();
		option.data.charge_by_id = "google_app_store".equals(chargeType) ? Payment.CHARGE_BY_ID_GOOGLE : Payment.CHARGE_BY_ID_IAP;
		option.data.code = code;
		option.data.money = (float) vnd;
		option.data.win = win;
		return option;
	}

	private static Payment list(String title) {
		Payment payment = new Payment();
		payment.type = "list";
		payment.title = title;
		payment.list = new ArrayList<Payment>();
		return payment;
	}

	private static Payment action(String title, String chargeType) {
		Payment payment = new Payment();
		payment.type = "action";
		payment.title = title;
		payment.charge_type = chargeType;
		return payment;
	}
}
