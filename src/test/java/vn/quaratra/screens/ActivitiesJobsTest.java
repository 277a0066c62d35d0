package vn.quaratra.screens;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.IOException;
import java.util.ArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.facebook.FacebookIdsList;
import iwin.vn.json.message.friend.RequestFacebookRequest;
import stubs.server.SignInToken;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.lanbevan.iwin.desktop.Peer;
import vn.me.net.client.Message;
import vn.me.util.date.StringFormat;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.friend.FacebookFriendLoader;
import vn.quaratra.screens.friend.FriendScreen;
import vn.quaratra.screens.menu.MainScreen;

/**
 * The activities jobs from the desktop start against the server stand-in: the activities screen
 * (the main screen's activities button) with a friend request and a Facebook invitation, the
 * Facebook gifts opened and ignored, and what finding friends by phone contacts and Facebook gives
 * on a desktop. The player's account was made through the Facebook sign-in (on a phone) and is
 * played here with its nick and password; the other players are bare protocol clients (Peer)
 * signed in through the Facebook sign-in too, sending what a phone sends.
 */
public class ActivitiesJobsTest {
	private static GameDriver game;
	private static String nick;
	private static String facebookUser;
	private static int me;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		facebookUser = GameDriver.newNick("fb");
		nick = GameDriver.newNick("an");
		facebookPeer(facebookUser, nick).close();
		game.login(nick, GameDriver.PASSWORD);
		me = game.onRender(() -> GameController.currentUser.tableId);
	}

	@AfterClass
	public static void close() throws IOException {
		if (game != null) {
			game.close();
		}
	}

	@Test
	public void activitiesListAFriendRequestAndAFacebookInvitation() throws Exception {
		try (Peer peer = facebookPeer(GameDriver.newNick("fb"), GameDriver.newNick("lan"))) {
			Message ask = new Message(5);
			ask.writeInt2(me);
			ask.writeString(nick);
			peer.send(ask);
			peer.next(104);
			invite(peer);

			openActivities();
			game.find(peer.nick);
			String invitations = StringFormat.format(Strings.get(887), 1);
			game.find(invitations);
			game.click("BUTTON ACCEPT FRIEND REQUEST");
			game.find(GameDriver.containing(peer.nick + " đã là bạn bè"), "the accept notice");
			game.click(Strings.get(865));
			// declining the invitations drops them on the server, which lists what is left
			game.click("BUTTON CANCEL FACEBOOK REQUEST");
			game.waitFor("the invitations gone", () -> game.actors(GameDriver.text(invitations)).isEmpty());
		}
	}

	@Test
	public void aFacebookGiftIsOpenedAndAnotherIgnored() throws Exception {
		String friend = GameDriver.newNick("fb");
		try (Peer peer = facebookPeer(friend, GameDriver.newNick("mai"))) {
			RequestFacebookRequest send = new RequestFacebookRequest();
			send.setRequestId("1");
			send.setAccessToken(SignInToken.of(friend));
			ArrayList<String> to = new ArrayList<String>();
			for (int gift = 0; gift < 4; gift++) {
				to.add(facebookUser);
			}
			send.setListFbIdRequest(to);
			peer.sendJson(IWINCommand.FACEBOOK_REQUEST, send);
			peer.nextJson(IWINCommand.FACEBOOK_REQUEST);
			invite(peer);

			openActivities();
			game.find(StringFormat.format(Strings.get(901), 4));
			game.click("BUTTON SHOW GIFT BOXES");
			MyGiftScreen gifts = game.waitForScreen(MyGiftScreen.class);
			game.waitFor("the gift list loaded", () -> gifts.requestList.isTouchable());
			long money = game.onRender(() -> GameController.currentUser.getMoney());
			game.click(box(0));
			game.click("OPEN GIFT");
			game.waitFor("the gift's money", () -> GameController.currentUser.getMoney() == money + 2000);

			// several at once: "Chọn tất cả" ticks the rest, showing the rows' ticked picture; one is unticked again
			game.click(Strings.get(775));
			assertSame(picture(box(1)), picture(gifts.selectAllBox));
			game.click(box(3));
			game.click("OPEN GIFT");
			game.waitFor("the gifts' money", () -> GameController.currentUser.getMoney() == money + 6000);
			// their sum flies twice: from the opened list (onGiftsOpened's end) and from the money
			game.waitFor("the two gifts' sum twice", () -> game.actors(GameDriver.text("+" + UiUtils.formatNumber(4000))).size() == 2);

			game.click(box(3));
			game.click("BUTTON IGNORE GIFT");
			game.find(GameDriver.containing(Strings.get(902)), "the ignore question");
			game.click(Strings.get(400));
			game.waitForScreen(ActivitiesScreen.class);
			// the server's list after the ignore: the invitation and no gifts
			String invitations = StringFormat.format(Strings.get(887), 1);
			game.waitFor("the list without gifts", () -> !game.actors(GameDriver.text(invitations)).isEmpty()
					&& game.actors(GameDriver.text("BUTTON SHOW GIFT BOXES")).isEmpty());
			game.click("BUTTON CANCEL FACEBOOK REQUEST");
		}
	}

	@Test
	public void findFriendsOnTheDesktopHasNeitherPhoneContactsNorFacebook() {
		home();
		game.click(game.find(Strings.get(125)).getParent());
		game.waitForScreen(NewFriendScreen.class);
		game.pause(1000);
		game.click(Strings.get(753));
		game.waitForScreen(FriendScreen.class);
		// the nearby tab opens first and tells that the desktop has no location
		game.find(GameDriver.containing(Strings.get(882)), "the no-location notice");
		game.click(Strings.get(241));
		// a desktop has no address book: the contacts tab is left out
		assertFalse(game.shows(Strings.get(480)));
		// nor a Facebook sign-in: the Facebook tab asks for one, which fails, and asks the server nothing
		game.click("Facebook");
		game.pause(1500);
		assertFalse(game.onRender(() -> GlobalService.facebookRequested));
		assertTrue(game.onRender(() -> FacebookFriendLoader.getFriends().isEmpty()));
	}

	/** The peer invites the player to the game from its Facebook friends, as a phone's invite dialog does. */
	private static void invite(Peer peer) {
		FacebookIdsList invite = new FacebookIdsList();
		invite.ids.add(facebookUser);
		peer.sendJson(IWINCommand.INVITE_FACEBOOK, invite);
	}

	/** The picture a check box shows. */
	private static TextureRegion picture(Actor box) {
		return game.onRender(() -> ((TextureRegionDrawable) ((CheckBox) box).getImage().getDrawable()).getRegion());
	}

	/** The selection box of the gift row at this index. */
	private static Actor box(int index) {
		return game.find(a -> "cbSelected".equals(a.getName()) && a.getParent().getParent().getChildren().indexOf(a.getParent(), true) == index,
				"the box of gift " + index);
	}

	/** A player signed in through the Facebook sign-in as facebookUser, with an account of this nick made for it (2304). */
	private static Peer facebookPeer(String facebookUser, String nick) throws IOException {
		Peer peer = new Peer(game);
		Message register = new Message(2304);
		register.writeString(SignInToken.of(facebookUser));
		register.writeString(nick);
		register.writeString(GameDriver.PASSWORD);
		peer.send(register);
		peer.id = peer.next(3).readInt();
		peer.nick = nick;
		return peer;
	}

	/** Back (Esc) to the main screen. */
	private static void home() {
		for (int i = 0; i < 5 && !(game.screen() instanceof MainScreen); i++) {
			game.key(Input.Keys.ESCAPE);
			game.pause(600);
		}
		game.waitForScreen(MainScreen.class);
		game.pause(500);
	}

	/** The main screen's activities button. */
	private static ActivitiesScreen openActivities() {
		home();
		game.clickField("accountButton");
		return game.waitForScreen(ActivitiesScreen.class);
	}
}
