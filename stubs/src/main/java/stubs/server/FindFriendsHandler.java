// Stand-in for the game server: finding players to befriend (JSON REQUEST_FRIEND_FROM_CONTACT,
// REQUEST_FRIEND_FROM_FACEBOOK, REQUEST_FRIEND_FROM_LOCATION) and the device location of message
// 2500. Contacts match the phone numbers players put in their profiles; nearby players are the
// ones whose last location is within NEARBY_KM; Facebook friends are the other players signed in
// through the Facebook sign-in stand-in (this server cannot ask Facebook for a friend list).
package stubs.server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import iwin.vn.json.message.IWINCommand;
import vn.me.net.client.Message;

final class FindFriendsHandler {
	static final double NEARBY_KM = 10;
	static final int PAGE_SIZE = 10;

	/** REQUEST_FRIEND_FROM_CONTACT data, as RequestFriendFromContact writes it. */
	static final class ContactsAsk {
		ArrayList<PhoneBookEntry> contacts;
	}

	static final class PhoneBookEntry {
		String name;
		ArrayList<String> phones;
	}

	/** REQUEST_FRIEND_FROM_LOCATION / _FACEBOOK data. */
	static final class PageAsk {
		Place location;
		String accessToken;
		Integer page;
	}

	static final class Place {
		Double longitude;
		Double latitude;
	}

	private final GameServer server;
	private final ProfileHandler profiles;
	/** Account id to its last known {longitude, latitude}. */
	private final Map<Integer, double[]> places = new HashMap<Integer, double[]>();

	FindFriendsHandler(GameServer server, ProfileHandler profiles) {
		this.server = server;
		this.profiles = profiles;
	}

	/** 2500 [str longitude, str latitude]: kept as the player's place. */
	void location(Session session, Message message) throws IOException {
		try {
			double longitude = Double.parseDouble(message.readString());
			double latitude = Double.parseDouble(message.readString());
			places.put(session.account.id, new double[] { longitude, latitude });
		} catch (NumberFormatException e) {
			// no usable place
		}
	}

	/** {friendContacts: [{name, phoneNumber, friends: [player]}]} for each contact number a player uses. */
	void contacts(Session session, JsonCodec.Request request) {
		ContactsAsk ask = request.data(ContactsAsk.class);
		List<Object> found = new ArrayList<Object>();
		if (ask != null && ask.contacts != null) {
			for (PhoneBookEntry entry : ask.contacts) {
				if (entry == null || entry.phones == null) {
					continue;
				}
				for (String phone : entry.phones) {
					List<Object> players = new ArrayList<Object>();
					for (Account a : server.accounts.all()) {
						if (a != session.account && !a.guest && samePhone(profiles.of(a).phone, phone)) {
							players.add(player(a, null));
						}
					}
					if (!players.isEmpty()) {
						Map<String, Object> contact = new LinkedHashMap<String, Object>();
						contact.put("name", entry.name);
						contact.put("phoneNumber", phone);
						contact.put("friends", players);
						found.add(contact);
					}
				}
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("friendContacts", found);
		session.send(server.json.message(IWINCommand.REQUEST_FRIEND_FROM_CONTACT, reply));
	}

	/** {totalPage, friends}: the players within NEARBY_KM of the given place, nearest first. */
	void nearby(Session session, JsonCodec.Request request) {
		PageAsk ask = request.data(PageAsk.class);
		final List<Account> near = new ArrayList<Account>();
		if (ask != null && ask.location != null && ask.location.longitude != null && ask.location.latitude != null) {
			final double[] here = { ask.location.longitude, ask.location.latitude };
			places.put(session.account.id, here);
			for (Account a : server.accounts.all()) {
				double[] there = places.get(a.id);
				if (a != session.account && !a.guest && there != null && km(here, there) <= NEARBY_KM) {
					near.add(a);
				}
			}
			near.sort((a, b) -> Double.compare(km(here, places.get(a.id)), km(here, places.get(b.id))));
		}
		session.send(server.json.message(IWINCommand.REQUEST_FRIEND_FROM_LOCATION, page(near, ask, true)));
	}

	/** {totalPage, friends}: the other players signed in with Facebook, with their Facebook names. */
	void facebook(Session session, JsonCodec.Request request) {
		PageAsk ask = request.data(PageAsk.class);
		List<Account> players = new ArrayList<Account>();
		String me = ask == null ? null : SignInToken.userOf(ask.accessToken);
		if (me != null) {
			for (Account a : server.accounts.all()) {
				String user = server.accounts.signInUser("facebook", a);
				if (user != null && !user.equals(me)) {
					players.add(a);
				}
			}
		}
		session.send(server.json.message(IWINCommand.REQUEST_FRIEND_FROM_FACEBOOK, page(players, ask, false)));
	}

	private Map<String, Object> page(List<Account> players, PageAsk ask, boolean withPlace) {
		int page = ask == null || ask.page == null ? 0 : Math.max(0, ask.page);
		List<Object> friends = new ArrayList<Object>();
		for (int i = page * PAGE_SIZE; i < Math.min(players.size(), (page + 1) * PAGE_SIZE); i++) {
			Account a = players.get(i);
			friends.add(player(a, withPlace ? places.get(a.id) : null));
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("totalPage", (players.size() + PAGE_SIZE - 1) / PAGE_SIZE);
		reply.put("friends", friends);
		return reply;
	}

	/** One player as the client's Friend reads it. */
	private Map<String, Object> player(Account a, double[] place) {
		Map<String, Object> friend = new LinkedHashMap<String, Object>();
		friend.put("userId", a.id);
		friend.put("username", a.nick);
		String fb = server.accounts.signInUser("facebook", a);
		if (fb != null) {
			friend.put("facebookId", fb);
			friend.put("facebookName", fb);
		}
		friend.put("avatarId", (int) a.avatar);
		friend.put("money", a.money);
		if (place != null) {
			Map<String, Object> location = new LinkedHashMap<String, Object>();
			location.put("longitude", place[0]);
			location.put("latitude", place[1]);
			friend.put("location", location);
		}
		return friend;
	}

	/** Numbers are compared by their digits, a leading +84 standing for 0. */
	static boolean samePhone(String a, String b) {
		return a != null && b != null && a.length() > 0 && digits(a).equals(digits(b));
	}

	private static String digits(String phone) {
		String d = phone.replaceAll("\\D", "");
		return d.startsWith("84") && phone.trim().startsWith("+") ? "0" + d.substring(2) : d;
	}

	/** Great-circle distance in km between two {longitude, latitude} places. */
	static double km(double[] a, double[] b) {
		double lat1 = Math.toRadians(a[1]);
		double lat2 = Math.toRadians(b[1]);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371 * Math.asin(Math.min(1, Math.sqrt(h)));
	}
}
