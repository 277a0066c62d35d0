package vn.lanbevan.iwin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.me.net.client.Message;
import vn.quaratra.screens.ChatScreen;
import vn.quaratra.screens.NewFriendScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.friend.FriendRow2;
import vn.quaratra.screens.friend.FriendScreen;

/**
 * The friend jobs from the desktop start against the server stand-in, with other players as bare
 * protocol clients (Peer): the friends hub with its invitations and unread count, accepting,
 * declining, asking by name and removing a friend, the private chat kept in the local chat
 * database, and finding friends nearby.
 */
public class FriendsJobsTest {
	private static GameDriver game;
	private static String nick;
	private static int me;
	private static String otherNick;
	private static int otherId;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		nick = game.registerAccount("an");
		otherNick = game.registerAccount("chi");
		try (Peer other = new Peer(game)) {
			otherId = other.login(otherNick, GameDriver.PASSWORD);
		}
		game.login(nick, GameDriver.PASSWORD);
		me = game.userId();
	}

	@AfterClass
	public static void close() throws IOException {
		if (game != null) {
			game.close();
		}
		// the chat databases are files of the working directory named by the user id
		new File(String.valueOf(me)).delete();
		new File(String.valueOf(otherId)).delete();
	}

	@Test
	public void friendRequestShowsInTheHubWithTheUnreadCountAndIsAccepted() throws Exception {
		try (Peer peer = Peer.signedIn(game, "binh")) {
			peer.askFriend(me, nick);
			// the main screen's friends button counts the invitation
			home();
			final Actor hub = hubButton();
			game.find(a -> "1".equals(GameDriver.textOf(a)) && a.getParent() == hub, "the unread count 1 on the friends button");
			openHub();
			game.find(peer.nick);
			game.find(Strings.get(440).trim());
			game.click(Strings.get(865));
			game.find(GameDriver.containing(peer.nick + " đã là bạn bè"), "the accept notice");
			closeNotice();
			game.find(peer.nick);
			assertFalse("the invitation is gone", game.shows(Strings.get(865)));
			assertTrue(friendsOf(peer).contains(nick));
		}
	}

	@Test
	public void friendRequestIsDeclined() throws Exception {
		try (Peer peer = Peer.signedIn(game, "cuong")) {
			peer.askFriend(me, nick);
			openHub();
			game.find(peer.nick);
			game.click(Strings.get(883));
			game.find(GameDriver.containing("Đã từ chối lời mời của " + peer.nick), "the decline notice");
			closeNotice();
			assertFalse(friendsOf(peer).contains(nick));
		}
	}

	@Test
	public void friendIsAskedByNameFromTheHub() throws Exception {
		try (Peer other = new Peer(game)) {
			other.login(otherNick, GameDriver.PASSWORD);
			openHub();
			// the title bar's right button asks for a player's name
			game.click(topRightIcon());
			game.type(Strings.get(360), otherNick);
			game.click(Strings.get(241));
			game.find(GameDriver.containing(Strings.get(29)), "the request-sent notice");
			closeNotice();
			Message mail = other.next(1701);
			assertEquals("a friend request", 10, mail.readInt());
			mail.readLong();
			assertEquals(me, mail.readInt());
			assertEquals(nick, mail.readString());
			// the other accepts and writes while the player is on the main screen: the hub shows the
			// new friend, and the line stays stored for the chat
			home();
			Message accept = new Message(104);
			accept.writeByte2(2);
			accept.writeInt2(me);
			other.send(accept);
			game.find(GameDriver.containing(otherNick + " đã là bạn bè"), "the accept notice");
			closeNotice();
			Message line = new Message(104);
			line.writeByte2(1);
			line.writeInt2(me);
			line.writeString("kết bạn rồi");
			other.send(line);
			game.pause(1000);
			assertTrue("the profile's message button sees the friend", game.onRender(() -> GameController.hasGameId(otherId)));
			openHub();
			game.click(otherNick);
			game.waitForScreen(ChatScreen.class);
			game.find("kết bạn rồi");
		}
	}

	@Test
	public void friendIsRemoved() throws Exception {
		try (Peer peer = Peer.signedIn(game, "dung")) {
			befriend(peer);
			// a long press on the row shows its delete button
			Actor row = game.find(a -> a instanceof FriendRow2 && GameDriver.showing(a) && a.getUserObject() != null
					&& peer.nick.equals(((vn.me.ui.widget.ChatInfo) a.getUserObject()).name), "the row of " + peer.nick);
			game.longPress(row, 1500);
			game.click("delete");
			game.find(GameDriver.containing(Strings.get(786) + peer.nick), "the remove question");
			game.click(Strings.get(865));
			game.find(GameDriver.containing(Strings.get(71)), "the removed notice");
			closeNotice();
			assertFalse("the removed friend is told his new list", toldFriends(peer).contains(nick));
			assertFalse(friendsOf(peer).contains(nick));
		}
	}

	@Test
	public void privateChatIsRelayedAndReadBackFromTheChatDatabase() throws Exception {
		try (Peer peer = Peer.signedIn(game, "giang")) {
			befriend(peer);
			game.click(peer.nick);
			game.waitForScreen(ChatScreen.class);
			game.pause(800);
			game.type(Strings.get(756) + "...", "xin chào");
			game.click(Strings.get(174));
			Message mail = peer.next(1701);
			assertEquals("a chat line", 2, mail.readInt());
			mail.readLong();
			assertEquals(me, mail.readInt());
			assertEquals(nick, mail.readString());
			assertEquals("xin chào", mail.readString());
			Message line = new Message(104);
			line.writeByte2(1);
			line.writeInt2(me);
			line.writeString("chào bạn");
			peer.send(line);
			game.find("chào bạn");

			// another account signs in on this program (its own chat database), then this one again:
			// the conversation is read back from this account's database file
			home();
			game.logout();
			game.login(otherNick, GameDriver.PASSWORD);
			game.logout();
			game.login(nick, GameDriver.PASSWORD);
			openHub();
			game.click(peer.nick);
			game.waitForScreen(ChatScreen.class);
			game.find("xin chào");
			game.find("chào bạn");
		}
	}

	@Test
	public void chatToAnOfflineFriendIsRefused() throws Exception {
		Peer peer = Peer.signedIn(game, "hoa");
		befriend(peer);
		game.click(peer.nick);
		game.waitForScreen(ChatScreen.class);
		game.pause(800);
		peer.close();
		game.pause(500);
		game.type(Strings.get(756) + "...", "còn đó không?");
		game.click(Strings.get(174));
		game.find(GameDriver.containing(Strings.get(362)), "the offline notice");
		closeNotice();
	}

	@Test
	public void findFriendsNearbyTellsWhenTheDeviceHasNoLocation() throws Exception {
		openHub();
		game.click(Strings.get(753));
		game.waitForScreen(FriendScreen.class);
		// the desktop Platform reports no location: the nearby tab says so
		game.find(GameDriver.containing(Strings.get(882)), "the no-location notice");
		closeNotice();
	}

	/** The peer asks, and the player accepts in the hub. */
	private static void befriend(Peer peer) {
		peer.askFriend(me, nick);
		home();
		game.acceptFriend(peer);
	}

	/** The friend list as the peer's server sees it (104/5). */
	private static java.util.List<String> friendsOf(Peer peer) throws IOException {
		Message ask = new Message(104);
		ask.writeByte2(5);
		peer.send(ask);
		return toldFriends(peer);
	}

	/** The next friend list (104/5) the peer got, asked for or not. */
	private static java.util.List<String> toldFriends(Peer peer) throws IOException {
		Message list = peer.next(104);
		java.util.List<String> names = new java.util.ArrayList<String>();
		while (list.readByte() != 5) {
			list = peer.next(104);
		}
		try {
			while (true) {
				list.readInt();
				names.add(list.readString());
				list.readLong();
				list.readShort();
				if (list.readByte() == 1) {
					list.readByte();
					list.readByte();
					list.readByte();
					list.readBoolean();
				}
				list.readString();
			}
		} catch (IOException end) {
			return names;
		}
	}

	/** The icon button at the right end of the title bar. */
	private static Actor topRightIcon() {
		return game.find(a -> a instanceof ImageButton && GameDriver.showing(a)
				&& a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).x > a.getStage().getWidth() * 0.9f
				&& a.localToStageCoordinates(new com.badlogic.gdx.math.Vector2()).y > a.getStage().getHeight() * 0.85f, "the title bar's right icon");
	}

	private static Actor hubButton() {
		return game.find(Strings.get(125)).getParent();
	}

	private static void openHub() {
		home();
		game.click(hubButton());
		game.waitForScreen(NewFriendScreen.class);
		game.pause(1000);
	}

	/** Back (Esc) until the main screen shows, signed in as the player. */
	private static void home() {
		if (game.onRender(() -> GameController.currentUser.tableId != me)) {
			game.login(nick, GameDriver.PASSWORD);
		}
		game.home();
	}

	private static void closeNotice() {
		game.click(Strings.get(865));
		game.pause(500);
	}
}
