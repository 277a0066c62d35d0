// Stand-in for the game server: the Facebook requests between players signed in through the
// Facebook sign-in stand-in (JSON FACEBOOK_REQUEST, OPEN_FACEBOOK_REQUEST, INVITE_FACEBOOK).
// A player's Facebook id is the user of that sign-in. Requests sent with Facebook ids become
// gifts (type 4, worth GIFT_VALUE), invitations become game requests (type 1); opening a gift
// pays its value and answers type 5, ignoring drops a kind of request.
package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import iwin.vn.json.message.IWINCommand;

final class FacebookRequestsHandler {
	static final int GAME_REQUEST = 1;
	static final int GIFT = 4;
	static final int OPENED = 5;
	static final int GIFT_VALUE = 2000;

	/** FACEBOOK_REQUEST data, as RequestFacebookRequest writes it. */
	static final class Ask {
		String requestId;
		Integer type;
		ArrayList<String> listFbIdRequest;
	}

	/** OPEN_FACEBOOK_REQUEST / INVITE_FACEBOOK data. */
	static final class Ids {
		ArrayList<Long> fbId;
		ArrayList<String> ids;
	}

	private static final class Request {
		long id;
		String requestId;
		String fromFbId;
		String toFbId;
		int type;
		int value;
	}

	private final GameServer server;
	private final ProfileHandler profiles;
	private final List<Request> requests = new ArrayList<Request>();
	private long nextId = 1;

	FacebookRequestsHandler(GameServer server, ProfileHandler profiles) {
		this.server = server;
		this.profiles = profiles;
	}

	/**
	 * FACEBOOK_REQUEST: with Facebook ids, a gift to each of them; with a type alone, the player's
	 * requests of that kind are ignored (4: the gifts); then, as with no data, the player's
	 * requests as {facebookRequests, description}.
	 */
	void request(Session session, JsonCodec.Request request) {
		Ask ask = request.data(Ask.class);
		String me = fbId(session);
		if (ask != null && ask.listFbIdRequest != null && me != null) {
			add(me, ask.listFbIdRequest, GIFT, ask.requestId);
		} else if (ask != null && ask.type != null && me != null) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				Request r = requests.get(i);
				int type = r.type == 3 ? GIFT : r.type;
				if (me.equals(r.toFbId) && r.type != OPENED && type == ask.type) {
					requests.remove(i);
				}
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("facebookRequests", list(me, false));
		reply.put("description", SocialTexts.get(session, "gift_list"));
		session.send(server.json.message(IWINCommand.FACEBOOK_REQUEST, reply));
	}

	/** INVITE_FACEBOOK {ids}: a game request to each Facebook id. */
	void invite(Session session, JsonCodec.Request request) {
		Ids ask = request.data(Ids.class);
		String me = fbId(session);
		if (ask != null && ask.ids != null && me != null) {
			add(me, ask.ids, GAME_REQUEST, null);
		}
	}

	/**
	 * OPEN_FACEBOOK_REQUEST {fbId: [request ids]}: each gift of the player is opened and paid;
	 * the answer lists them as type 5 with their value, and 1006 adds the sum to the balance.
	 */
	void open(Session session, JsonCodec.Request request) {
		Ids ask = request.data(Ids.class);
		String me = fbId(session);
		int total = 0;
		List<Object> opened = new ArrayList<Object>();
		if (ask != null && ask.fbId != null && me != null) {
			for (Request r : requests) {
				if (me.equals(r.toFbId) && (r.type == GIFT || r.type == 3) && ask.fbId.contains(r.id)) {
					r.type = OPENED;
					total += r.value;
					opened.add(json(r));
				}
			}
		}
		if (total > 0) {
			session.account.money += total;
			profiles.log(session.account, String.format(SocialTexts.get(session, "gift_opened"), total));
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("facebookRequests", opened);
		session.send(server.json.message(IWINCommand.OPEN_FACEBOOK_REQUEST, reply));
		if (total > 0) {
			session.send(ExchangeHandler.money(total, ""));
		}
	}

	private void add(String from, List<String> to, int type, String requestId) {
		for (String fb : to) {
			if (fb == null || fb.trim().length() == 0 || fb.trim().equals(from)) {
				continue;
			}
			Request r = new Request();
			r.id = nextId++;
			r.requestId = requestId;
			r.fromFbId = from;
			r.toFbId = fb.trim();
			r.type = type;
			r.value = type == GIFT ? GIFT_VALUE : 0;
			requests.add(r);
		}
	}

	private List<Object> list(String me, boolean opened) {
		List<Object> list = new ArrayList<Object>();
		for (Request r : requests) {
			if (me != null && me.equals(r.toFbId) && (r.type == OPENED) == opened) {
				list.add(json(r));
			}
		}
		return list;
	}

	/** One request as the client's FacebookRequest reads it. */
	private static Map<String, Object> json(Request r) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", r.id);
		if (r.requestId != null) {
			m.put("requestId", r.requestId);
		}
		m.put("fromFbId", r.fromFbId);
		m.put("type", r.type);
		m.put("value", r.value);
		return m;
	}

	private String fbId(Session session) {
		return server.accounts.signInUser("facebook", session.account);
	}
}
