// Stand-in for the game server: the avatar shop (JSON GET_AVA_CAT, GET_AVA, BUY_AVA with the
// client's own AvatarCat / Avatar / BuyingAvatar classes). A purchase is paid from the balance and
// refused when the balance is too small; an avatar the player owns is chosen again for free.
package stubs.server;

import java.util.ArrayList;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.avatar.Avatar;
import iwin.vn.json.message.avatar.AvatarCat;
import iwin.vn.json.message.avatar.AvatarCatList;
import iwin.vn.json.message.avatar.AvatarList;
import iwin.vn.json.message.avatar.BuyingAvatar;

final class AvatarShopHandler {
	/** One avatar for sale: id, category, names (vi, en), price, best seller. */
	private static final Object[][] AVATARS = {
		{ 101, 1, "Chàng trai", "Boy", 5000L, true },
		{ 102, 1, "Cô gái", "Girl", 5000L, false },
		{ 103, 1, "Ông già", "Old man", 8000L, false },
		{ 201, 2, "Mèo", "Cat", 12000L, true },
		{ 202, 2, "Cún", "Puppy", 12000L, false },
		{ 203, 2, "Gấu trúc", "Panda", 20000L, false },
		{ 301, 3, "Vua bài", "Card king", 150000L, true },
		{ 302, 3, "Nữ hoàng", "Queen", 300000L, false },
	};
	private static final String[] CATEGORIES = { "cat_classic", "cat_animals", "cat_vip" };

	private final GameServer server;
	private final ProfileHandler profiles;

	AvatarShopHandler(GameServer server, ProfileHandler profiles) {
		this.server = server;
		this.profiles = profiles;
	}

	/** GET_AVA_CAT: the categories. */
	void categories(Session session) {
		AvatarCatList reply = new AvatarCatList();
		reply.list = new ArrayList<AvatarCat>();
		for (int i = 0; i < CATEGORIES.length; i++) {
			AvatarCat cat = new AvatarCat();
			cat.id = i + 1;
			cat.name = SocialTexts.get(session, CATEGORIES[i]);
			cat.img = ImageHost.url("avatar_cat_" + cat.id);
			reply.list.add(cat);
		}
		session.send(server.json.message(IWINCommand.GET_AVA_CAT, reply));
	}

	/** GET_AVA {id}: the avatars of one category; bought is 1 for the avatar the player wears. */
	void avatars(Session session, JsonCodec.Request request) {
		AvatarCat cat = request.data(AvatarCat.class);
		AvatarList reply = new AvatarList();
		reply.list = new ArrayList<Avatar>();
		for (Object[] row : AVATARS) {
			if (cat != null && (Integer) row[1] == cat.id) {
				Avatar a = new Avatar();
				a.id = (Integer) row[0];
				a.name = name(session, a.id);
				a.img = ImageHost.itemUrl(a.id);
				a.money = (Long) row[4];
				a.bought = session.account.avatar == a.id ? 1 : 0;
				a.expireDay = -1;
				a.bestSeller = (Boolean) row[5];
				reply.list.add(a);
			}
		}
		session.send(server.json.message(IWINCommand.GET_AVA, reply));
	}

	/**
	 * BUY_AVA {id}: the player wears the avatar; a new one is paid at the shop's price (1006 takes
	 * the price off the client's balance). Too little money, or an avatar the shop does not sell,
	 * gets BUY_AVA with isSucceed false and the notice 10.
	 */
	void buy(Session session, JsonCodec.Request request) {
		BuyingAvatar asked = request.data(BuyingAvatar.class);
		Object[] row = asked == null ? null : find(asked.id);
		Account account = session.account;
		BuyingAvatar reply = new BuyingAvatar();
		reply.id = asked == null ? -1 : asked.id;
		String refusal = null;
		long price = 0;
		if (row == null) {
			refusal = "ava_missing";
		} else if (!profiles.of(account).avatars.contains(reply.id)) {
			price = (Long) row[4];
			if (account.guest || account.money < price) {
				refusal = "no_money";
			}
		}
		if (refusal != null) {
			reply.money = row == null ? 0 : (Long) row[4];
			reply.isSucceed = false;
			session.send(server.json.message(IWINCommand.BUY_AVA, reply));
			session.send(Wire.text(10, SocialTexts.get(session, refusal)));
			return;
		}
		if (price > 0) {
			account.money -= price;
			profiles.of(account).avatars.add(reply.id);
			profiles.log(account, name(session, reply.id) + ": -" + price);
		}
		account.avatar = (short) reply.id;
		reply.money = price;
		reply.isSucceed = true;
		// the money first: the client's BUY_AVA success writes the balance it holds into the main bar
		if (price > 0) {
			session.send(ExchangeHandler.money((int) -price, ""));
		}
		session.send(server.json.message(IWINCommand.BUY_AVA, reply));
	}

	/** The avatar's name in the client's language, or its number when the shop does not sell it. */
	String name(Session session, int id) {
		Object[] row = find(id);
		return row == null ? String.valueOf(id) : (String) row["en".equals(session.lang) ? 3 : 2];
	}

	private static Object[] find(int id) {
		for (Object[] row : AVATARS) {
			if ((Integer) row[0] == id) {
				return row;
			}
		}
		return null;
	}
}
