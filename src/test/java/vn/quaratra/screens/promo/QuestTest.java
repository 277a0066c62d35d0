package vn.quaratra.screens.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.effects.DontShowAgainDialog;
import vn.quaratra.screens.MoreScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.CacheRequest;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.payment.PaymentItemView;
import vn.quaratra.screens.payment.ShopScreen;
import vn.quaratra.screens.ui.LoadingImage;

/**
 * The "win free" quests from the desktop start against the server stand-in: the list (the main
 * screen's quest button), the daily check-in that pays, the quiz (a wrong answer told, a right one
 * paid), a quest not done yet for which the server's dialog leads to a table, and the quests that
 * open the top-up and more-games screens, and the Facebook invite; the banner of a game's event
 * and its popup at a table, which lead to them; and the exit button beside the quest button's
 * count, which asks to quit.
 */
public class QuestTest {
	private static GameDriver game;

	@BeforeClass
	public static void logIn() throws Exception {
		game = GameDriver.start();
		game.signIn("nv");
	}

	@AfterClass
	public static void close() throws Exception {
		game.close();
	}

	@Test
	public void listsTheQuestsAndPaysTheDailyCheckIn() {
		long money = openQuests();
		game.click(game.questButton("Điểm danh"));
		game.waitFor("the check-in gone from the list", () -> game.actors(GameDriver.text("Điểm danh")).isEmpty());
		assertEquals(money + 1000, game.money());
	}

	@Test
	public void theQuizTellsAWrongAnswerAndPaysARightOne() {
		long money = openQuests();
		game.click(game.questButton("Đố vui"));
		answer(sum() + 1);
		game.waitForText("Chưa đúng");
		assertEquals(money, game.money());

		game.click("Đồng ý");
		game.click(game.questButton("Đố vui"));
		answer(sum());
		game.waitForText("Chính xác");
		assertEquals(money + 2000, game.money());
	}

	@Test
	public void aQuestNotDoneYetLeadsToATable() {
		openQuests();
		game.click(game.questButton("Chơi 3 ván"));
		game.waitForText("Chơi thêm 3 ván");
		game.click("Chơi ngay");
		game.waitForScreen(PickRoomScreen.class);
	}

	@Test
	public void theScreenQuestsOpenTheirScreens() {
		openQuests();
		game.click(game.questButton("Nạp thẻ"));
		game.waitForScreen(ShopScreen.class);
		game.find(GameDriver.ofType(PaymentItemView.class), "the top-up options");
		game.key(Input.Keys.ESCAPE);
		game.waitForScreen(WinFreeScreen.class);
		// the Facebook invite: the desktop has no Facebook sign-in, and says so
		game.click(game.questButton("Mời bạn Facebook"));
		game.find(GameDriver.containing(Strings.get(1111)), "the Facebook sign-in failure");
		game.click("Đồng ý");
		game.click(game.questButton("Trò chơi khác"));
		game.waitForScreen(MoreScreen.class);
	}

	@Test
	public void theExitButtonBesideTheQuestCountAsksToQuit() {
		openQuests();
		game.home();
		Actor quests = game.field("rankButton");
		game.find(a -> a instanceof Label && a.isDescendantOf(quests) && GameDriver.textOf(a).trim().length() > 0, "the quest count");
		// a tap on the middle of the exit button, beside the quest button's count
		Actor exit = game.field("exitButton");
		game.clickAt(exit, exit.getWidth() / 2, exit.getHeight() / 2);
		game.waitForText(Strings.get(110));
		game.click(Strings.getString(212));
		assertTrue(game.screen() instanceof MainScreen);
	}

	@Test
	public void theBannerAndThePopupOfAGamesEventOpenTheQuests() throws Exception {
		game.home();
		game.pickGame(GameType.GAMEID_CARO);
		Actor banner = game.field("bannerPanel");
		game.waitFor("the event's banner", () -> GameDriver.showing(banner));
		game.click(banner);
		game.waitForScreen(WinFreeScreen.class);
		// at a table of the game the event's popup shows; its Continue leaves the table for the quests
		game.home();
		game.openTable(GameType.GAMEID_CARO, 1000);
		Actor popup = game.find(GameDriver.ofType(DontShowAgainDialog.class), "the event's popup");
		// its picture shows larger than its icon, and the icon at its top edge lies over neither text
		Image picture = (Image) game.find(a -> a instanceof LoadingImage && a.getParent() == popup && ((Image) a).getDrawable() != null, "the event's picture");
		Field iconField = DontShowAgainDialog.class.getDeclaredField("popupIcon");
		iconField.setAccessible(true);
		Image icon = (Image) iconField.get(popup);
		game.run(() -> {
			assertTrue(picture.getImageWidth() + "x" + picture.getImageHeight(), picture.getImageWidth() > icon.getWidth() && picture.getImageHeight() > icon.getHeight());
			for (Actor text : game.actors(a -> a instanceof Label && a.isDescendantOf(popup))) {
				Vector2 low = text.localToActorCoordinates(popup.getParent(), new Vector2());
				assertTrue(GameDriver.textOf(text) + " under the icon", low.y + text.getHeight() < icon.getY() || low.x > icon.getRight() || low.x + text.getWidth() < icon.getX());
			}
		});
		// its switch reads "Tắt", then "Bật" once ticked: its white label over a box dark enough in
		// either state, and the two boxes differ
		CheckBox box = (CheckBox) game.find(a -> a instanceof CheckBox && a.isDescendantOf(popup), "the switch");
		game.find(GameDriver.containing(Strings.get(547)), "the switch's text");
		Color off = game.onRender(() -> middle(box.getStyle().checkboxOff));
		Color on = game.onRender(() -> middle(box.getStyle().checkboxOn));
		assertTrue(off + " " + on, brightness(off) < 0.6f && brightness(on) < 0.6f && !off.equals(on));
		game.click(box);
		game.find(GameDriver.containing(Strings.get(546)), "the ticked switch's text");
		game.click(Strings.get(463));
		game.waitForScreen(WinFreeScreen.class);
	}

	/** From wherever the last test ended to the quest list, through the main screen's button. */
	private static long openQuests() {
		game.home();
		long money = game.money();
		game.openQuests();
		return money;
	}

	/** The colour in the middle of a region's drawable, read from its atlas page. */
	private static Color middle(Drawable drawable) {
		TextureRegion region = ((TextureRegionDrawable) drawable).getRegion();
		Pixmap page = new Pixmap(((FileTextureData) region.getTexture().getTextureData()).getFileHandle());
		Color colour = new Color(page.getPixel(region.getRegionX() + region.getRegionWidth() / 2, region.getRegionY() + region.getRegionHeight() / 2));
		page.dispose();
		return colour;
	}

	private static float brightness(Color colour) {
		return 0.3f * colour.r + 0.59f * colour.g + 0.11f * colour.b;
	}

	/** The sum the quiz asks: "a + b = ?". */
	private static int sum() {
		String[] parts = game.waitForText(" = ?").split(" ");
		return Integer.parseInt(parts[0]) + Integer.parseInt(parts[2]);
	}

	private static void answer(int value) {
		Actor quiz = game.find(GameDriver.ofType(CacheRequest.class), "the quiz");
		game.type(game.find(a -> a instanceof TextField && a.isDescendantOf(quiz), "the answer field"), Integer.toString(value));
		game.click(game.find(a -> a instanceof TextButton && a.isDescendantOf(quiz), "the quiz's OK button"));
	}

}
