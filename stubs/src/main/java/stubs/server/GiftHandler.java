// Stand-in for the game server: the gifts a player sends to others at its table (message 101 with
// the sub-commands 1 the categories, 15 a category's items, 7 send). A gift is paid from the
// giver's balance, once per receiver, and refused when the balance is too small.
package stubs.server;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.me.net.client.Message;

final class GiftHandler {
	/** The categories: id, names (vi, en). */
	private static final Object[][] CATEGORIES = {
		{ 1, "Hoa", "Flowers" },
		{ 2, "Đồ uống", "Drinks" },
		{ 3, "Quà sang", "Luxury" },
	};
	/** One gift: id (its picture on the image host), category, names (vi, en), price. */
	private static final Object[][] GIFTS = {
		{ 1001, 1, "Hoa hồng", "Rose", 500 },
		{ 1002, 1, "Hoa hướng dương", "Sunflower", 800 },
		{ 1003, 1, "Bó hoa", "Bouquet", 2000 },
		{ 2001, 2, "Cà phê", "Coffee", 300 },
		{ 2002, 2, "Trà sữa", "Milk tea", 600 },
		{ 2003, 2, "Bia", "Beer", 1000 },
		{ 3001, 3, "Nhẫn kim cương", "Diamond ring", 200000 },
		{ 3002, 3, "Xe hơi", "Car", 1000000 },
	};

	private final GameServer server;

	GiftHandler(GameServer server) {
		this.server = server;
	}

	/** 101 [b sub, ...]: false for the sub-commands that are not the gifts'. */
	boolean route(Session session, Message message) throws IOException {
		switch (message.readByte()) {
		case 1:
			categories(session);
			return true;
		case 15:
			items(session, message.readInt());
			return true;
		case 7:
			send(session, message);
			return true;
		default:
			return false;
		}
	}

	/** 101/1: 101 [b 14, then i id, str name, i item count per category]. */
	private void categories(Session session) {
		Message reply = new Message(101);
		reply.writeByte2(14);
		for (Object[] category : CATEGORIES) {
			reply.writeInt2((Integer) category[0]);
			reply.writeString(name(session, category));
			int count = 0;
			for (Object[] gift : GIFTS) {
				if (gift[1].equals(category[0])) {
					count++;
				}
			}
			reply.writeInt2(count);
		}
		session.send(reply);
	}

	/** 101/15 [i category]: 101 [b 15, i category, i item count, then i id, str name, i price per item]. */
	private void items(Session session, int category) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] gift : GIFTS) {
			if ((Integer) gift[1] == category) {
				found.add(gift);
			}
		}
		Message reply = new Message(101);
		reply.writeByte2(15);
		reply.writeInt2(category);
		reply.writeInt2(found.size());
		for (Object[] gift : found) {
			reply.writeInt2((Integer) gift[0]);
			reply.writeString(name(session, gift));
			reply.writeInt2((Integer) gift[4]);
		}
		session.send(reply);
	}

	/**
	 * 101/7 [b R, b B, i gift, then i id per receiver]: the receivers at the giver's table get the
	 * gift, paid once each; the table sees 101 [b 7, b 0, i giver, i gift, then i id per receiver]
	 * and the payment 52. A gift the shop does not sell, no receiver at the table or too little
	 * money gets 101 [b 7, b 1, str why] for the giver alone.
	 */
	private void send(Session session, Message message) throws IOException {
		byte room = message.readByte();
		byte board = message.readByte();
		Object[] gift = find(message.readInt());
		Table t = session.table;
		List<Integer> receivers = new ArrayList<Integer>();
		try {
			while (true) {
				int id = message.readInt();
				if (t != null && id != session.account.id && !receivers.contains(id) && seated(t, id)) {
					receivers.add(id);
				}
			}
		} catch (EOFException end) {
			// the receivers run to the end of the message
		}
		String refusal = null;
		long price = 0;
		if (t == null || t.room != room || t.board != board || receivers.isEmpty()) {
			refusal = "gift_nobody";
		} else if (gift == null) {
			refusal = "gift_missing";
		} else {
			price = (long) (Integer) gift[4] * receivers.size();
			if (session.account.money < price) {
				refusal = "gift_no_money";
			}
		}
		if (refusal != null) {
			Message refused = new Message(101);
			refused.writeByte2(7);
			refused.writeByte2(1);
			refused.writeString(text(session, refusal));
			session.send(refused);
			return;
		}
		Message sent = new Message(101);
		sent.writeByte2(7);
		sent.writeByte2(0);
		sent.writeInt2(session.account.id);
		sent.writeInt2((Integer) gift[0]);
		for (int id : receivers) {
			sent.writeInt2(id);
		}
		t.broadcast(sent);
		t.pay(session.account, -price, "");
		server.log(session.account.nick + " gave " + gift[3] + " to " + receivers);
	}

	private static boolean seated(Table t, int id) {
		for (Session s : t.players()) {
			if (s.account.id == id) {
				return true;
			}
		}
		return false;
	}

	private static Object[] find(int id) {
		for (Object[] gift : GIFTS) {
			if ((Integer) gift[0] == id) {
				return gift;
			}
		}
		return null;
	}

	/** A category's or gift's name in the client's language. */
	private static String name(Session session, Object[] row) {
		int vi = row.length == 3 ? 1 : 2;
		return (String) row["en".equals(session.lang) ? vi + 1 : vi];
	}

	private static String text(Session session, String key) {
		boolean en = "en".equals(session.lang);
		switch (key) {
		case "gift_nobody":
			return en ? "Nobody at your table to give it to." : "Không có ai trong bàn để tặng.";
		case "gift_missing":
			return en ? "This gift is not for sale." : "Món quà này không còn bán.";
		default:
			return en ? "Not enough money for this gift." : "Không đủ tiền để tặng quà này.";
		}
	}
}
