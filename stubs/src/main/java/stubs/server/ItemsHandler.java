// Stand-in for the game server: the event items a player holds (gift boxes), which the player's own
// profile lists (101 sub 16) and which the player opens for the Win inside (101/17). Every account
// starts with the newcomer's gift box; an item opened is gone.
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import vn.me.net.client.Message;

final class ItemsHandler {
	/** The newcomer's gift box: its picture (an item picture of the image server) and the Win inside. */
	static final int WELCOME_PICTURE = 1;
	static final int WELCOME_WIN = 5000;

	/** One item an account holds. */
	static final class Item {
		/** The item's number among the account's items: the client sends it back to open it. */
		final int position;
		final int picture;
		final String vi;
		final String en;
		final int win;

		Item(int position, int picture, String vi, String en, int win) {
			this.position = position;
			this.picture = picture;
			this.vi = vi;
			this.en = en;
			this.win = win;
		}
	}

	private ItemsHandler() {
	}

	/** The items a new account holds. */
	static List<Item> newcomer() {
		List<Item> items = new ArrayList<Item>();
		items.add(new Item(1, WELCOME_PICTURE, "Hộp quà tân thủ", "Newcomer's gift box", WELCOME_WIN));
		return items;
	}

	/** 101 [b 16, then i position, i picture, str name, str what it holds per item the player holds]. */
	static void list(Session session) {
		boolean en = "en".equals(session.lang);
		Message reply = new Message(101);
		reply.writeByte2(16);
		for (Item item : session.account.items) {
			reply.writeInt2(item.position);
			reply.writeInt2(item.picture);
			reply.writeString(en ? item.en : item.vi);
			reply.writeString(String.format(en ? "Open it for %d Win" : "Mở để nhận %d Win", item.win));
		}
		session.send(reply);
	}

	/**
	 * 101/17 [i position] (the sub-command already read): the item is opened and gone, its Win paid:
	 * 101 [b 17, b 0, str text, i win], the money 1006 and the new list; an item the player does
	 * not hold gets 101 [b 17, b 1, str text].
	 */
	static void open(Session session, Message message) throws IOException {
		boolean en = "en".equals(session.lang);
		int position = message.readInt();
		Item opened = null;
		for (Item item : session.account.items) {
			if (item.position == position) {
				opened = item;
			}
		}
		Message reply = new Message(101);
		reply.writeByte2(17);
		if (opened == null) {
			reply.writeByte2(1);
			reply.writeString(en ? "You do not hold this item." : "Bạn không có vật phẩm này.");
			session.send(reply);
			return;
		}
		session.account.items.remove(opened);
		session.account.money += opened.win;
		reply.writeByte2(0);
		reply.writeString(String.format(en ? "You opened the %s." : "Bạn đã mở %s.", en ? opened.en : opened.vi));
		reply.writeInt2(opened.win);
		session.send(reply);
		session.send(ExchangeHandler.money(opened.win, ""));
		list(session);
	}
}
