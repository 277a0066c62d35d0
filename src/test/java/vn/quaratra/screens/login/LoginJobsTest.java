/*
 * Drives the login menu's jobs through GameDriver, with one game started for the whole class and
 * closed after the last test. Before each test the game is logged out if an account is ready, then
 * the login menu opens, so every test starts signed out whatever the last one left. The
 * submitLogin and submitRegister helpers fill the dialogs' named fields and press submit without
 * waiting; each test then checks the screen, the shown text and the account state.
 */
package vn.quaratra.screens.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.quaratra.screens.dialog.RegisterDialog;
import vn.quaratra.screens.menu.MainScreen;

/**
 * The sign-in jobs from the login menu, as a user drives them through the real screens against the
 * server stand-in: nick and password (a wrong password refused), register (a taken nick refused),
 * the heartbeat that keeps the connection, log out, and the reconnect after a drop.
 */
public class LoginJobsTest {
	private static GameDriver game;

	@BeforeClass
	public static void start() throws Exception {
		game = GameDriver.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		game.close();
	}

	/** Each job starts on the login menu, signed out. */
	@Before
	public void signedOut() {
		// Logging out only when an account is ready leaves an already signed-out game as it is
		// before the menu opens.
		if (game.onRender(() -> GameController.isAccountReady())) {
			game.logout();
		}
		game.openLoginMenu();
	}

	@Test
	public void logsInWithNickAndPasswordAndRefusesAWrongOne() throws Exception {
		String nick = game.registerAccount("an");
		submitLogin(nick, "sai-mat-khau");
		// The refusal's label carries libGDX colour markup, so the searched text includes the
		// white tag.
		game.find("[#ffffffff]" + "Sai mật khẩu.");
		// A refused password must leave no account ready; the message is then dismissed and the
		// dialog closed before the real login.
		assertFalse(game.onRender(() -> GameController.isAccountReady()));
		game.click(Strings.get(241));
		game.click(game.find(a -> a instanceof ImageButton && GameDriver.hasAncestor(a, LoginDialog.class), "the close button"));

		game.login(nick, GameDriver.PASSWORD);
		game.find("50.000");
		assertTrue(game.onRender(() -> GameController.isAccountReady() && nick.equals(GameController.currentUser.name)));
	}

	@Test
	public void registersAndRefusesATakenNick() throws Exception {
		String taken = game.registerAccount("an");
		submitRegister(taken);
		game.find("[#ffffffff]" + taken + " " + Strings.get(137));
		game.click(Strings.get(241));
		game.click(game.find(a -> a instanceof ImageButton && GameDriver.hasAncestor(a, RegisterDialog.class), "the close button"));

		String nick = GameDriver.newNick("moi");
		submitRegister(nick);
		// a new account signs in at once
		game.waitForScreen(MainScreen.class);
		game.find(nick);
		game.find("50.000");
	}

	@Test
	public void heartbeatsKeepTheConnection() throws Exception {
		game.signIn("tim");
		// The raised level lets the sendHeartBeat lines reach game.log(); the finally block
		// silences logging again even if the pause throws.
		game.run(() -> Gdx.app.setLogLevel(Application.LOG_INFO));
		try {
			// beats every 2 s; an unanswered beat drops the connection 4 s later
			game.pause(9000);
		} finally {
			game.run(() -> Gdx.app.setLogLevel(Application.LOG_NONE));
		}
		assertTrue(game.onRender(() -> GlobalService.isConnected() && GameController.isAccountReady()));
		assertTrue(game.screen() instanceof MainScreen);
		String log = game.log();
		// A limit of -1 keeps trailing empty pieces, so pieces equal beats plus one: 4 beats in "x
		// sendHeartBeat ... sendHeartBeat" give 5 pieces, and more than 3 pieces means at least 3
		// beats in the 9 s.
		assertTrue(log.split("sendHeartBeat", -1).length > 3);
		assertFalse(log.contains("Heartbeat timeout"));
	}

	@Test
	public void logsOut() throws Exception {
		String nick = game.signIn("ra");
		game.logout();
		// After logout neither the account nor the connection may remain.
		assertFalse(game.onRender(() -> GameController.isAccountReady() || GlobalService.isConnected()));
		// the server let the account go
		assertTrue(game.server.drop(nick) == false);
	}

	@Test
	public void logsInAgainAfterADrop() throws Exception {
		String nick = game.registerAccount("lai");
		game.click("Đăng nhập tài khoản");
		game.type("txtnick", nick);
		game.type("txtpass", GameDriver.PASSWORD);
		// remember the password: the program warns about shared computers
		game.click("check");
		game.click(Strings.get(241));
		game.click(game.find(a -> a instanceof TextButton && "Đăng nhập".equals(GameDriver.textOf(a)), "the Log in button"));
		game.waitForScreen(MainScreen.class);
		game.find(nick);

		// drop returns true while the server still holds the account, unlike the false asserted in
		// logsOut.
		assertTrue(game.server.drop(nick));
		// The drop shows this message first, then the login screen; confirming it must bring back
		// the main screen with the same nick.
		game.find("[#ffffffff]" + Strings.get(195));
		game.waitForScreen(LoginGeneralScreen.class);
		game.click(Strings.get(241));
		game.waitForScreen(MainScreen.class);
		game.find(nick);
		assertTrue(game.onRender(() -> GlobalService.isConnected() && GameController.isAccountReady()));
	}

	/**
	 * Returns as soon as the button is clicked; the caller checks the outcome.
	 */
	private static void submitLogin(String nick, String password) {
		game.click("Đăng nhập tài khoản");
		game.type("txtnick", nick);
		game.type("txtpass", password);
		game.click(game.find(a -> a instanceof TextButton && "Đăng nhập".equals(GameDriver.textOf(a)), "the Log in button"));
	}

	private static void submitRegister(String nick) {
		game.click("Đăng ký tài khoản");
		game.type("txtnick", nick);
		game.type("txtpass", GameDriver.PASSWORD);
		// Both password fields get the same password, so only the nick can cause a refusal.
		game.type("txtRePass", GameDriver.PASSWORD);
		game.click("Đăng ký");
	}
}
