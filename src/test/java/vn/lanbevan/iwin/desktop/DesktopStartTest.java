package vn.lanbevan.iwin.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import vn.lanbevan.iwin.IWinGame;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.login.LoginGeneralScreen;
import vn.quaratra.screens.menu.MainScreen;

/**
 * The desktop start as the README runs it (lwjgl3 window; under xvfb-run where no display exists):
 * IWinGame.create, the loading screen, the main screen as a logged-out user sees it, and a click on
 * its Log in button to the login menu (LoginGeneralScreen), with nothing thrown and no exception
 * written to the log.
 */
public class DesktopStartTest {

	/** Frames rendered on the main screen before its Log in button is clicked. */
	private static final int FRAMES_BEFORE_CLICK = 30;
	/** Frames rendered on the login menu before the window closes. */
	private static final int FRAMES_ON_HOME = 60;
	private static final long TIME_LIMIT_MS = 60000;

	@Test
	public void desktopStartShowsLoggedOutHomeScreen() throws Exception {
		final String previousServer = System.setProperty("server", "127.0.0.1:19124");
		final IWinGame game = new IWinGame(new DesktopPlatform());
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
		// Fresh preferences, so no saved login from an earlier run starts a connection.
		config.setPreferencesConfig(Files.createTempDirectory("iwin-prefs").toString(), com.badlogic.gdx.Files.FileType.Absolute);
		final List<String> screens = Collections.synchronizedList(new ArrayList<String>());
		final int[] framesOnMain = {0};
		final int[] framesOnHome = {0};
		final long start = System.currentTimeMillis();
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				// Runs once a frame on the rendering thread until the home screen has had its frames.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						final String name = game.getScreen() == null ? null : game.getScreen().getClass().getSimpleName();
						if (name != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))) {
							screens.add(name);
						}
						if (game.getScreen() instanceof MainScreen && ++framesOnMain[0] == FRAMES_BEFORE_CLICK) {
							click(findButton(((Stage) game.getScreen()).getRoot(), Strings.get(192)));
						}
						if (game.getScreen() instanceof LoginGeneralScreen) {
							framesOnHome[0]++;
						}
						if (framesOnHome[0] >= FRAMES_ON_HOME || System.currentTimeMillis() - start > TIME_LIMIT_MS) {
							Gdx.app.exit();
						} else {
							Gdx.app.postRunnable(this);
						}
					}
				});
			}
		});

		final List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		final ByteArrayOutputStream log = new ByteArrayOutputStream();
		final PrintStream previousErr = System.err;
		final PrintStream previousOut = System.out;
		System.setErr(new PrintStream(new Tee(previousErr, log), true, "UTF-8"));
		System.setOut(new PrintStream(new Tee(previousOut, log), true, "UTF-8"));
		try {
			// Returns when the window closes; an exception on the rendering thread is thrown here.
			new Lwjgl3Application(game, config);
		} finally {
			System.setErr(previousErr);
			System.setOut(previousOut);
			Thread.setDefaultUncaughtExceptionHandler(previousHandler);
			if (previousServer == null) {
				System.clearProperty("server");
			} else {
				System.setProperty("server", previousServer);
			}
		}

		assertEquals("screens shown", "[LoadingScreen, MainScreen, LoginGeneralScreen]", screens.toString());
		assertEquals(FRAMES_ON_HOME, framesOnHome[0]);
		assertTrue("uncaught: " + uncaught, uncaught.isEmpty());
		final String text = log.toString("UTF-8");
		assertFalse("exception in the log:\n" + text, text.contains("Exception") || text.contains("\tat "));
	}

	/** The visible text button with the given text, searched through the whole stage. */
	private static TextButton findButton(Group group, String text) {
		for (Actor actor : group.getChildren()) {
			if (actor instanceof TextButton && actor.isVisible() && text.contentEquals(((TextButton) actor).getText())) {
				return (TextButton) actor;
			}
			if (actor instanceof Group) {
				final TextButton found = findButton((Group) actor, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Presses and releases the mouse on the middle of the actor, through the game's input. */
	private static void click(Actor actor) {
		final Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
	}

	/** Writes to the console and keeps a copy. */
	private static final class Tee extends OutputStream {
		private final OutputStream first;
		private final OutputStream second;

		Tee(OutputStream first, OutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void write(int b) throws java.io.IOException {
			first.write(b);
			second.write(b);
		}

		@Override
		public void write(byte[] b, int off, int len) throws java.io.IOException {
			first.write(b, off, len);
			second.write(b, off, len);
		}
	}
}
