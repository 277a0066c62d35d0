// Stand-in for the game server: the social, account and shop jobs (friends and private chat,
// profiles and stats, leaderboards, the avatar shop, finding friends, Facebook requests) with
// their in-memory state. Router hands each message of a signed-in player here first; route and
// json answer false for the ones they leave to Router.
package stubs.server;

import java.io.IOException;

import vn.me.net.client.Message;

final class Social {
	private final ProfileHandler profiles;
	private final FriendsHandler friends;
	private final RankingHandler ranking;
	private final AvatarShopHandler shop;
	private final FindFriendsHandler finder;
	private final FacebookRequestsHandler facebook;

	Social(GameServer server) {
		profiles = new ProfileHandler(server);
		friends = new FriendsHandler(server, profiles);
		ranking = new RankingHandler(server, profiles);
		shop = new AvatarShopHandler(server, profiles);
		finder = new FindFriendsHandler(server, profiles);
		facebook = new FacebookRequestsHandler(server, profiles);
	}

	boolean route(Session session, int id, Message message) throws IOException {
		switch (id) {
		case 5:
			friends.ask(session, message);
			return true;
		case 33:
			friends.remove(session, message);
			return true;
		case 36:
			friends.search(session, message);
			return true;
		case 104:
			friends.command(session, message, ranking);
			return true;
		case 1703:
			friends.mailbox(session);
			return true;
		case 30:
			ranking.strongest(session, message);
			return true;
		case 31:
			ranking.richest(session, message);
			return true;
		case 1005:
			profiles.profile(session, message);
			return true;
		case 1002:
			profiles.update(session, message);
			return true;
		case 1004:
			profiles.status(session, message);
			return true;
		case 40:
			profiles.stats(session, message);
			return true;
		case 78:
			profiles.provinces(session, message);
			return true;
		case 2703:
			profiles.history(session, message);
			return true;
		case 1010:
			profiles.ownedAvatars(session, shop);
			return true;
		case 1000:
			profiles.upload(session, message);
			return true;
		case 2500:
			finder.location(session, message);
			return true;
		default:
			return false;
		}
	}

	boolean json(Session session, JsonCodec.Request request) {
		switch (request.command) {
		case GET_AVA_CAT:
			shop.categories(session);
			return true;
		case GET_AVA:
			shop.avatars(session, request);
			return true;
		case BUY_AVA:
			shop.buy(session, request);
			return true;
		case REQUEST_FRIEND_FROM_CONTACT:
			finder.contacts(session, request);
			return true;
		case REQUEST_FRIEND_FROM_FACEBOOK:
			finder.facebook(session, request);
			return true;
		case REQUEST_FRIEND_FROM_LOCATION:
			finder.nearby(session, request);
			return true;
		case FACEBOOK_REQUEST:
			facebook.request(session, request);
			return true;
		case OPEN_FACEBOOK_REQUEST:
			facebook.open(session, request);
			return true;
		case INVITE_FACEBOOK:
			facebook.invite(session, request);
			return true;
		default:
			return false;
		}
	}
}
