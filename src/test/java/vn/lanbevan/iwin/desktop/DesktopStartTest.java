package vn.lanbevan.iwin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import vn.quaratra.screens.LoadingScreen;

/**
 * The desktop start as the README runs it (lwjgl3 window; under xvfb-run where no display exists):
 * IWinGame.create, the loading screen with its bar, the main screen as a logged-out user sees it,
 * and a click on its Log in button to the login menu (LoginGeneralScreen), with nothing thrown and
 * no exception written to the log.
 */
public class DesktopStartTest {

	@Test
	public void desktopStartShowsLoggedOutHomeScreen() throws Exception {
		try (GameDriver game = GameDriver.start()) {
			// the splash (shown for at least one frame per asset it loads) shows its loading bar
			game.find(a -> a.getClass().getEnclosingClass() == LoadingScreen.class, "the loading bar");
			game.openLoginMenu();
			// the login menu keeps running for a second
			game.pause(1000);
			game.checkAlive();
			assertEquals("screens shown", "[LoadingScreen, MainScreen, LoginGeneralScreen]", game.screensShown().toString());
			final String log = game.log();
			assertFalse("exception in the log:\n" + log, log.contains("Exception") || log.contains("\tat "));
		}
	}
}
