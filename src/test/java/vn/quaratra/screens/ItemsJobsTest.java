package vn.quaratra.screens;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.models.AccountType;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.ui.AvatarActor;

/**
 * Items and the server's dialogs from the desktop start against the server stand-in: a guest who
 * taps the reward exchange (a job only an account has) gets the server's dialog, whose Register
 * button opens the register screen; then, signed in, the player finds the newcomer's gift box among the items of
 * the own profile and opens it for its Win. The guest comes first: the fresh start is signed out.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemsJobsTest {
	private static final String BOX = "Hộp quà tân thủ";
	private static GameDriver game;
	private static String nick;

	@BeforeClass
	public static void start() throws Exception {
		game = GameDriver.start();
		nick = game.registerAccount("vp");
	}

	@AfterClass
	public static void close() throws Exception {
		game.close();
	}

	@Test
	public void aGuestTappingTheExchangeIsAskedToRegister() {
		game.waitForScreen(MainScreen.class);
		game.click(Strings.get(1056).replaceAll(" ", "\n").toUpperCase());
		game.waitFor("the guest's session", () -> GameController.getLoginType() == AccountType.guest && GameController.isAccountReady());
		game.click(Strings.get(870));
		game.find(GameDriver.containing("đăng ký hoặc đăng nhập"), "the server's dialog");
		game.click("Đăng ký");
		game.waitForScreen(RegisterScreen.class);
	}

	@Test
	public void theProfileListsTheGiftBoxAndOpeningItPays() {
		for (int i = 0; i < 5 && !(game.screen() instanceof MainScreen); i++) {
			game.key(Input.Keys.ESCAPE);
			game.pause(500);
		}
		game.login(nick, GameDriver.PASSWORD);
		// the main screen closes the avatar panel as it shows; the panel drops a toggle within 250 ms of that
		game.pause(500);
		long money = money();
		game.click(game.find(GameDriver.ofType(AvatarActor.class), "the player's avatar"));
		game.click(Strings.get(3));
		game.waitForScreen(ProfileScreen.class);
		Actor box = game.find(BOX);
		Actor scroll = game.find(a -> a instanceof ScrollPane && box.isDescendantOf(a), "the profile's list");
		for (int i = 0; i < 8 && game.onRender(() -> box.localToStageCoordinates(new Vector2()).y < scroll.localToStageCoordinates(new Vector2()).y); i++) {
			game.drag(scroll, 0, 150);
			game.pause(500);
		}
		game.click(BOX);
		game.find(GameDriver.containing(Strings.get(14) + 5000), "the Win of the box");
		game.waitFor("the Win paid", () -> GameController.currentUser.getMoney() == money + 5000);
		game.waitFor("the box gone from the items", () -> game.actors(GameDriver.text(BOX)).isEmpty());
	}

	private static long money() {
		return game.onRender(() -> GameController.currentUser.getMoney());
	}
}
