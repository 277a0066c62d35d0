package vn.lanbevan.iwin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.io.File;
import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import iwin.vn.json.message.avatar.AvatarCat;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.me.net.client.Message;
import vn.me.ui.widget.Language;
import vn.quaratra.screens.ChatScreen;
import vn.quaratra.screens.ProfileScreen;
import vn.quaratra.screens.SettingsScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.UiUtils;
import vn.quaratra.screens.avatar.AvatarCatCell;
import vn.quaratra.screens.avatar.AvatarDetailWidget;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.ui.AvatarActor;

/**
 * The account jobs from the desktop start against the server stand-in: the own profile (view, edit,
 * an invalid field refused), the avatar shop (its pictures, buying with enough and with too little
 * money, choosing an owned avatar), the avatar upload, the money transfer (and too much refused,
 * and money received on the main menu) and the settings (sound, music, language, the support
 * phone).
 */
public class AccountJobsTest {
	private static GameDriver game;
	private static String nick;
	private static int me;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		nick = game.signIn("an");
		me = game.userId();
	}

	@AfterClass
	public static void close() throws IOException {
		if (game != null) {
			game.close();
		}
		new File(String.valueOf(me)).delete();
	}

	@Test
	public void profileIsEditedAndShownAgain() {
		openProfile();
		game.type(Strings.get(128), "12 Lê Lợi");
		game.type(Strings.get(482), "0912345678");
		game.type(Strings.get(11), "an@example.com");
		home();
		openProfile();
		assertEquals("12 Lê Lợi", fieldText(Strings.get(128)));
		assertEquals("0912345678", fieldText(Strings.get(482)));
		assertEquals("an@example.com", fieldText(Strings.get(11)));
	}

	@Test
	public void profileWithAnInvalidEmailIsRefused() {
		openProfile();
		String before = fieldText(Strings.get(11));
		game.type(Strings.get(11), "an@@example");
		game.key(Input.Keys.ESCAPE);
		game.find(GameDriver.containing("Email không hợp lệ"), "the refusal");
		closeNotice();
		openProfile();
		assertEquals(before, fieldText(Strings.get(11)));
	}

	@Test
	public void avatarIsBoughtWithEnoughMoneyRefusedWithTooLittleAndChosenAgain() {
		long money = game.money();
		openShop();
		// the VIP avatars cost more than a new account has
		openCategory(3);
		buy("Vua bài");
		game.find(GameDriver.containing("Không đủ tiền"), "the refusal");
		closeNotice();
		assertEquals(money, game.money());

		openShop();
		openCategory(1);
		// each avatar for sale shows its picture from the image host
		game.waitFor("the avatars' pictures", () -> game.actors(a -> a instanceof Image
				&& GameDriver.hasAncestor(a, AvatarDetailWidget.class) && hostPicture((Image) a)).size() == 3);
		buy("Chàng trai");
		game.find(GameDriver.containing(Strings.get(1016)), "the bought notice");
		closeNotice();
		game.waitFor("the price paid", () -> GameController.currentUser.getMoney() == money - 5000);
		// the main bar shows the balance after the price
		home();
		game.find(UiUtils.formatNumber(money - 5000));
		assertEquals(101, (int) game.onRender(() -> GameController.currentUser.tier));

		openShop();
		openCategory(1);
		buy("Cô gái");
		closeNotice();
		game.waitFor("the second price paid", () -> GameController.currentUser.getMoney() == money - 10000);
		// an owned avatar is chosen again without paying
		openShop();
		openCategory(1);
		buy("Chàng trai");
		closeNotice();
		game.waitFor("the first avatar worn again", () -> GameController.currentUser.tier == 101);
		assertEquals(money - 10000, game.money());
	}

	@Test
	public void avatarUploadOnTheDesktopTellsThatNoPictureCame() {
		home();
		game.click(game.find(GameDriver.ofType(AvatarActor.class), "the player's avatar"));
		game.click(Strings.get(1013));
		game.click(Strings.get(511));
		// the desktop Platform has no picture to hand over
		game.find(GameDriver.containing(Strings.get(851)), "the no-picture notice");
		closeNotice();
	}

	@Test
	public void supportShowsThePhoneToCall() {
		openSettings();
		// the first tap asks the server for the phone, which the next tap shows
		game.click(Strings.get(157));
		game.pause(800);
		game.click(Strings.get(157));
		game.find(GameDriver.containing("0900000000"), "the support phone");
		closeNotice();
	}

	@Test
	public void moneyIsTransferredToAFriendAndTooMuchIsRefused() throws Exception {
		try (Peer peer = Peer.signedIn(game, "binh")) {
			peer.askFriend(me, nick);
			game.acceptFriend(peer);
			game.click(peer.nick);
			game.waitForScreen(ChatScreen.class);
			game.pause(800);
			long money = game.money();
			transfer(peer.nick, 1000);
			game.find(GameDriver.containing("Đã chuyển tiền"), "the transfer notice");
			closeNotice();
			assertEquals(money - 1000, game.money());
			Message told = peer.next(1006);
			assertEquals(1000, told.readInt());
			assertTrue(told.readString().contains(nick));

			transfer(peer.nick, 10000000);
			game.find(GameDriver.containing("Không đủ tiền"), "the refusal");
			closeNotice();
			assertEquals(money - 1000, game.money());

			// money sent back while the user is on the main menu shows on its bar as it arrives
			home();
			Message back = new Message(17);
			back.writeString(nick);
			back.writeInt2(500);
			peer.send(back);
			game.find(UiUtils.formatNumber(money - 500));
		}
	}

	@Test
	public void settingsSwitchSoundMusicAndTheLanguageOfEveryText() {
		openSettings();
		boolean sound = game.onRender(() -> GameController.isConnected());
		boolean music = game.onRender(() -> GameController.isLoggedIn());
		Actor options = scrollToOptions();
		game.click(optionSwitch(Strings.get(667)));
		game.click(optionSwitch(Strings.get(745)));
		assertEquals(!sound, game.onRender(() -> GameController.isConnected()));
		assertEquals(!music, game.onRender(() -> GameController.isLoggedIn()));
		assertEquals(!sound, game.onRender(() -> IWinGame.getGameServices().isSoundEnabled()));

		// the language row: Tiếng Anh turns every text English, on this screen and the next ones
		chooseLanguage(Strings.get(384), 1);
		game.find("Settings");
		game.find("Sound");
		assertEquals(Language.en, game.onRender(() -> IWinGame.getGameServices().getLanguage()));
		game.key(Input.Keys.ESCAPE);
		game.waitForScreen(MainScreen.class);
		game.find("Friends");
		assertFalse(game.shows("Bạn bè"));

		openSettings();
		scrollToOptions();
		chooseLanguage("English", 0);
		game.find("Cài đặt");
		home();
		game.find("Bạn bè");
	}

	/** Opens the language box showing current and taps row index of its list. */
	private static void chooseLanguage(String current, int index) {
		game.click(current);
		final Actor list = game.find(a -> a.getClass().getSimpleName().equals("OptionList") && GameDriver.showing(a), "the language list");
		game.pause(400);
		float rowHeight = game.onRender(() -> list.getHeight() / 2);
		game.clickAt(list, list.getWidth() / 2, list.getHeight() - rowHeight * (index + 0.5f));
		game.pause(800);
	}

	private static Actor scrollToOptions() {
		Actor pane = game.find(GameDriver.ofType(ScrollPane.class), "the settings list");
		game.drag(pane, 0, pane.getHeight() * 0.8f);
		game.pause(800);
		return pane;
	}

	/** The on/off box of the option row with this label. */
	private static Actor optionSwitch(final String label) {
		final Actor name = game.find(label);
		return game.find(a -> a instanceof com.badlogic.gdx.scenes.scene2d.ui.CheckBox && a.getParent() != null
				&& name.isDescendantOf(a.getParent()) && GameDriver.showing(a), "the switch of " + label);
	}

	/** Whether the image shows a picture of the image host (a 96-pixel texture of its own). */
	private static boolean hostPicture(Image image) {
		if (!(image.getDrawable() instanceof TextureRegionDrawable)) {
			return false;
		}
		TextureRegion region = ((TextureRegionDrawable) image.getDrawable()).getRegion();
		return region.getTexture().getWidth() == 96 && region.getRegionWidth() == 96;
	}

	private static void transfer(String to, int amount) {
		game.click("Button Title");
		game.click(Strings.get(364));
		game.type(find(TextField.class), Integer.toString(amount));
		game.click(Strings.get(241));
	}

	private static Actor find(Class<?> type) {
		return game.find(a -> type.isInstance(a) && GameDriver.showing(a), type.getSimpleName());
	}

	private static void openShop() {
		home();
		game.click(game.find(GameDriver.ofType(AvatarActor.class), "the player's avatar"));
		game.click(Strings.get(1013));
		game.click(Strings.get(429));
		game.find(GameDriver.ofType(AvatarCatCell.class), "the avatar categories");
		game.pause(500);
	}

	/** Taps the category with this id. */
	private static void openCategory(final int id) {
		game.click(game.find(a -> a instanceof AvatarCatCell && a.getUserObject() instanceof AvatarCat
				&& ((AvatarCat) a.getUserObject()).id == id, "category " + id));
		game.find(GameDriver.ofType(AvatarDetailWidget.class), "the avatars");
		game.pause(500);
	}

	/** Taps the avatar with this name and confirms the purchase. */
	private static void buy(String name) {
		final Actor label = game.find(name);
		game.click(game.onRender(() -> {
			Actor a = label;
			while (a != null && !(a instanceof AvatarDetailWidget)) {
				a = a.getParent();
			}
			return a;
		}));
		game.find(Strings.get(1015));
		game.click(Strings.get(865));
	}

	private static void openProfile() {
		home();
		game.click(game.find(GameDriver.ofType(AvatarActor.class), "the player's avatar"));
		game.click(Strings.get(3));
		game.waitForScreen(ProfileScreen.class);
		game.find(GameDriver.containing(nick), "the profile of " + nick);
		game.pause(800);
	}

	private static void openSettings() {
		home();
		game.click(game.find(Strings.get(246)).getParent());
		game.waitForScreen(SettingsScreen.class);
		game.pause(800);
	}

	private static String fieldText(final String hint) {
		return game.onRender(() -> ((TextField) game.actors(a -> a instanceof TextField
				&& hint.equals(((TextField) a).getMessageText())).get(0)).getText());
	}

	/** Back (Esc) until the main screen shows, signed in as the player. */
	private static void home() {
		game.home();
		// a panel left open on the main screen closes with a tap on its overlay
		if (game.onRender(() -> ((MainScreen) game.game.getScreen()).getAvatarPanel().isVisible())) {
			game.key(Input.Keys.ESCAPE);
			game.pause(600);
		}
	}

	private static void closeNotice() {
		game.click(Strings.get(865));
		game.pause(500);
	}
}
