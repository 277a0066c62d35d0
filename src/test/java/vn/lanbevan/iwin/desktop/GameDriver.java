package vn.lanbevan.iwin.desktop;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3WindowAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.server.GameServer;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.IWinGame;
import iwin.vn.json.message.game.BoardOwner;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.inventory.BoardOwnerRow;
import vn.quaratra.screens.inventory.CreateBoardDialog;
import vn.quaratra.screens.inventory.PickRoomScreen;
import vn.quaratra.screens.login.LoginGeneralScreen;
import vn.quaratra.screens.menu.GameSlot;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.promo.WinFreeScreen;
import vn.quaratra.screens.ui.PagedCarousel;
import vn.quaratra.screens.ui.list.ListView;

/**
 * Runs the real program for a test: IWinGame with the DesktopPlatform in an lwjgl3 window (under
 * xvfb-run where no display exists), fresh preferences, against an in-process server stand-in on a
 * free local port (the server property points the client at it). The window runs on a thread of its
 * own; the test thread drives it as a user would: it waits for screens and texts, clicks actors
 * through the game's input processor and types into fields. Every look at the game runs on the
 * rendering thread (onRender). One driver per test class (the game keeps its state in statics).
 *
 * <pre>
 * GameDriver game = GameDriver.start();
 * game.signIn("an");
 * BoardScreen table = game.openTableWith(peer, GameType.GAMEID_TIENLEN, 8, 1000);
 * ...
 * game.close();
 * </pre>
 */
public final class GameDriver implements Closeable {
	/** How long a wait lasts before the test fails. */
	public static final long TIMEOUT_MS = 30000;
	/** The password of the accounts registerAccount makes. */
	public static final String PASSWORD = "matkhau1";
	private static int nicks;
	/** The screen points of the clicks of the last moment, and when each came. */
	private final Map<Vector2, Long> clicks = new HashMap<Vector2, Long>();

	public final GameServer server;
	public final IWinGame game;
	private final Thread thread;
	private final CountDownLatch started = new CountDownLatch(1);
	private final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private final PrintStream previousOut = System.out;
	private final PrintStream previousErr = System.err;
	private final List<String> screens = new ArrayList<String>();
	private volatile Throwable failure;
	private volatile boolean ended;

	private GameDriver() throws IOException {
		server = new GameServer(0);
		server.start();
		System.setProperty("server", "127.0.0.1:" + server.getPort());
		game = new IWinGame(new DesktopPlatform());
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
		// Fresh preferences, so no saved login from an earlier run starts a connection.
		config.setPreferencesConfig(Files.createTempDirectory("iwin-prefs").toString(), FileType.Absolute);
		config.setWindowListener(new Lwjgl3WindowAdapter() {
			@Override
			public void created(Lwjgl3Window window) {
				// Once a frame on the rendering thread: keeps the classes of the screens shown.
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						String name = game.getScreen() == null ? null : game.getScreen().getClass().getSimpleName();
						synchronized (screens) {
							if (name != null && (screens.isEmpty() || !screens.get(screens.size() - 1).equals(name))) {
								screens.add(name);
							}
						}
						Gdx.app.postRunnable(this);
					}
				});
				started.countDown();
			}
		});
		try {
			System.setOut(new PrintStream(new Tee(previousOut, log), true, "UTF-8"));
			System.setErr(new PrintStream(new Tee(previousErr, log), true, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Returns when the window closes; an exception on the rendering thread ends here.
					new Lwjgl3Application(game, config);
				} catch (Throwable e) {
					failure = e;
				} finally {
					ended = true;
					started.countDown();
				}
			}
		}, "game-window");
		thread.setDaemon(true);
		thread.start();
	}

	/** Starts the server stand-in and the program, and waits for its first screen. */
	public static GameDriver start() throws Exception {
		GameDriver driver = new GameDriver();
		if (!driver.started.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
			throw new AssertionError("the window did not open");
		}
		driver.checkAlive();
		driver.waitFor("a first screen", () -> driver.game.getScreen() != null);
		return driver;
	}

	/** Runs job on the rendering thread between two frames and returns its result. */
	public <T> T onRender(final Callable<T> job) {
		checkAlive();
		final Object[] result = new Object[1];
		final Throwable[] thrown = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				try {
					result[0] = job.call();
				} catch (Throwable e) {
					thrown[0] = e;
				} finally {
					done.countDown();
				}
			}
		});
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		try {
			while (!done.await(100, TimeUnit.MILLISECONDS)) {
				checkAlive();
				if (System.currentTimeMillis() > end) {
					AssertionError busy = new AssertionError("the rendering thread did not run the job in time; it is at:");
					busy.setStackTrace(thread.getStackTrace());
					throw busy;
				}
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (thrown[0] instanceof RuntimeException) {
			throw (RuntimeException) thrown[0];
		}
		if (thrown[0] instanceof Error) {
			throw (Error) thrown[0];
		}
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	/** Runs job on the rendering thread and waits for it. */
	public void run(final Runnable job) {
		onRender(() -> {
			job.run();
			return null;
		});
	}

	/** Waits, checking on the rendering thread, until condition holds; fails after TIMEOUT_MS. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!onRender(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; screen " + describe());
			}
			pause(50);
		}
	}

	/** Lets the program run its frames for a while. */
	public void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		checkAlive();
	}

	/** The simple class names of the screens shown so far, in order (a screen shown again after another is listed again). */
	public List<String> screensShown() {
		synchronized (screens) {
			return new ArrayList<String>(screens);
		}
	}

	/** The current screen. */
	public Screen screen() {
		return onRender(() -> game.getScreen());
	}

	/** Waits until the current screen is of the given class and returns it. */
	public <S extends Screen> S waitForScreen(final Class<S> type) {
		waitFor(type.getSimpleName(), () -> type.isInstance(game.getScreen()));
		return type.cast(screen());
	}

	/** The stage of the current screen (every screen is one), or null. */
	private Stage stage() {
		return game.getScreen() instanceof Stage ? (Stage) game.getScreen() : null;
	}

	/**
	 * The text an actor shows: a label's, a text button's, a field's text or hint; else null.
	 */
	public static String textOf(Actor actor) {
		if (actor instanceof Label) {
			return ((Label) actor).getText().toString();
		}
		if (actor instanceof TextButton) {
			return ((TextButton) actor).getText().toString();
		}
		if (actor instanceof TextField) {
			return ((TextField) actor).getText();
		}
		return null;
	}

	/** Whether the actor and all its parents are visible and it is on a stage. */
	public static boolean showing(Actor actor) {
		if (actor.getStage() == null) {
			return false;
		}
		for (Actor a = actor; a != null; a = a.getParent()) {
			if (!a.isVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The showing actors of the current screen that match, in drawing order (the last is drawn on
	 * top). Call on the rendering thread, or use find.
	 */
	public List<Actor> actors(Predicate<Actor> match) {
		List<Actor> found = new ArrayList<Actor>();
		Stage stage = stage();
		if (stage != null) {
			collect(stage.getRoot(), match, found);
		}
		return found;
	}

	/** Adds the showing actors under group that match, in drawing order. */
	public static void collect(Group group, Predicate<Actor> match, List<Actor> found) {
		for (Actor actor : group.getChildren()) {
			if (!actor.isVisible()) {
				continue;
			}
			if (match.test(actor)) {
				found.add(actor);
			}
			if (actor instanceof Group) {
				collect((Group) actor, match, found);
			}
		}
	}

	/** An actor showing exactly this text (trimmed) or named so. */
	public static Predicate<Actor> text(final String text) {
		return actor -> text.equals(actor.getName()) || (textOf(actor) != null && text.equals(textOf(actor).trim()));
	}

	/** An actor whose text contains part. */
	public static Predicate<Actor> containing(final String part) {
		return actor -> textOf(actor) != null && textOf(actor).contains(part);
	}

	/** An actor of the given class. */
	public static Predicate<Actor> ofType(final Class<?> type) {
		return actor -> type.isInstance(actor);
	}

	/** Waits for a showing actor that matches and returns the top one. */
	public Actor find(final Predicate<Actor> match, String what) {
		waitFor(what, () -> !actors(match).isEmpty());
		return onRender(() -> {
			List<Actor> found = actors(match);
			return found.isEmpty() ? null : found.get(found.size() - 1);
		});
	}

	/** Waits for a showing actor with this text or name and returns the top one. */
	public Actor find(String text) {
		return find(text(text), "\"" + text + "\"");
	}

	/** Whether an actor with this text or name shows now. */
	public boolean shows(String text) {
		return onRender(() -> !actors(text(text)).isEmpty());
	}

	/** Waits for an actor showing a text that contains part, and returns its text. */
	public String waitForText(String part) {
		final Actor actor = find(containing(part), "a text with \"" + part + "\"");
		return onRender(() -> textOf(actor));
	}

	/**
	 * Clicks the top showing actor with this text or name, once it shows; a text on a button (the
	 * nearest actor that listens for input) clicks that button, as a user does.
	 */
	public void click(String text) {
		final Actor found = find(text);
		click(onRender(() -> {
			for (Actor a = found; a != null && a.getParent() != null; a = a.getParent()) {
				if (a instanceof Button || a.getListeners().size > 0) {
					return a;
				}
			}
			return found;
		}));
	}

	/**
	 * Clicks the actor the current screen holds in the field of this name (declared in its class
	 * or a superclass, the first that holds an actor): for buttons that show no text, such as a
	 * title bar's back button.
	 */
	public void clickField(final String field) {
		click(field(field));
	}

	/**
	 * The actor the current screen holds in the field of this name (declared in its class or a
	 * superclass, the first that holds an actor): a button that shows no text, a panel.
	 */
	public Actor field(final String field) {
		return onRender(() -> {
			for (Class<?> c = game.getScreen().getClass(); c != null; c = c.getSuperclass()) {
				try {
					java.lang.reflect.Field f = c.getDeclaredField(field);
					f.setAccessible(true);
					if (f.get(game.getScreen()) instanceof Actor) {
						return (Actor) f.get(game.getScreen());
					}
				} catch (NoSuchFieldException e) {
					// a superclass may declare it
				}
			}
			throw new AssertionError("no field " + field + " on " + game.getScreen());
		});
	}

	/**
	 * Presses and releases the mouse on the middle of the actor through the game's input
	 * processor, as a user's click; fails when another actor covers that point.
	 */
	public void click(final Actor actor) {
		final String[] problem = new String[1];
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		// A screen or dialog still sliding in may cover it for a moment: waits as a user does.
		while (!onRender(() -> {
			Stage stage = actor.getStage();
			if (stage == null || stage != game.getScreen()) {
				problem[0] = "not on the current screen: " + describe(actor);
				return false;
			}
			for (Actor a = actor; a != null; a = a.getParent()) {
				if (a instanceof Window && a.hasActions()) {
					problem[0] = describe(a) + " is still moving";
					return false;
				}
			}
			// The middle of the part of the actor inside the screen, as a user sees it.
			Vector2 low = actor.localToStageCoordinates(new Vector2(0, 0));
			Vector2 high = actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight()));
			float x0 = Math.max(0, Math.min(low.x, high.x));
			float x1 = Math.min(stage.getWidth(), Math.max(low.x, high.x));
			float y0 = Math.max(0, Math.min(low.y, high.y));
			float y1 = Math.min(stage.getHeight(), Math.max(low.y, high.y));
			if (x1 <= x0 || y1 <= y0) {
				problem[0] = describe(actor) + " is off the screen";
				return false;
			}
			// The middle, else the first point of a grid over it that shows the actor (a user
			// clicks a part that is not covered). A text that takes no touch (a caption on a
			// picture) hands the click to what is under its middle.
			Vector2 point = new Vector2((x0 + x1) / 2, (y0 + y1) / 2);
			Actor hit = touched(stage, point);
			for (int i = 0; i < 25 && actor.getTouchable() != Touchable.disabled && !shows(actor, hit); i++) {
				point.set(x0 + (x1 - x0) * (1 + i % 5 * 2) / 10, y0 + (y1 - y0) * (1 + i / 5 * 2) / 10);
				hit = touched(stage, point);
			}
			if (actor.getTouchable() != Touchable.disabled && !shows(actor, hit)) {
				Vector2 middle = new Vector2((x0 + x1) / 2, (y0 + y1) / 2);
				problem[0] = describe(actor) + " is covered by " + describe(stage.hit(middle.x, middle.y, true));
				return false;
			}
			// A user's next tap on the same spot comes later than a double tap (0.4 s in the
			// gesture listeners, which ignore the second tap of one), though other spots were
			// tapped between: each listener keeps its own last tap.
			long now = System.currentTimeMillis();
			clicks.values().removeIf(at -> now - at >= 450);
			for (Vector2 spot : clicks.keySet()) {
				if (point.dst(spot) < 20) {
					problem[0] = "a second tap on " + describe(actor) + " so soon is a double tap";
					return false;
				}
			}
			clicks.put(new Vector2(point), now);
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			return true;
		})) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError(problem[0]);
			}
			pause(100);
		}
	}

	/**
	 * The actor a touch at this stage point meets. A touch comes in whole screen pixels: point
	 * becomes the pixel it lands on, and the hit is tested where the stage takes that pixel to be
	 * (a point on the edge of an actor can land beside it).
	 */
	private static Actor touched(Stage stage, Vector2 point) {
		stage.stageToScreenCoordinates(point).set((int) point.x, (int) point.y);
		Vector2 at = stage.screenToStageCoordinates(new Vector2(point));
		return stage.hit(at.x, at.y, true);
	}

	/** Two clicks on the actor within the double-tap time, as a user's double tap. */
	public void doubleClick(Actor actor) {
		click(actor);
		clicks.clear();
		click(actor);
	}

	/** Whether a touch that hits this actor reaches the target (itself, a part of it, or what holds it). */
	public static boolean shows(Actor target, Actor hit) {
		return hit != null && (hit == target || hit.isDescendantOf(target) || hit.isAscendantOf(target));
	}

	/**
	 * Clicks the field with this name (or hint text), selects what it holds and types text into it
	 * through the game's input processor, as the desktop keyboard does.
	 */
	public void type(final String field, final String text) {
		type(find(a -> a instanceof TextField
				&& (field.equals(a.getName()) || field.equals(((TextField) a).getMessageText())), "field " + field), text);
	}

	/** Clicks the field, selects what it holds and types text into it. */
	public void type(final Actor actor, final String text) {
		final String field = describe(actor);
		click(actor);
		run(() -> {
			((TextField) actor).selectAll();
			InputProcessor input = Gdx.input.getInputProcessor();
			for (char c : text.toCharArray()) {
				input.keyTyped(c);
			}
			if (!text.equals(((TextField) actor).getText())) {
				throw new AssertionError("field " + field + " holds \"" + ((TextField) actor).getText() + "\" after typing \"" + text + "\"");
			}
		});
	}

	/**
	 * Drags across the actor from its middle by (dx, dy) in stage units through the game's input
	 * processor, as a user's swipe.
	 */
	public void drag(final Actor actor, final float dx, final float dy) {
		run(() -> {
			Stage stage = actor.getStage();
			Vector2 start = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			InputProcessor input = Gdx.input.getInputProcessor();
			Vector2 point = stage.stageToScreenCoordinates(new Vector2(start));
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			for (int step = 1; step <= 8; step++) {
				point = stage.stageToScreenCoordinates(new Vector2(start.x + dx * step / 8, start.y + dy * step / 8));
				input.touchDragged((int) point.x, (int) point.y, 0);
			}
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	/** Presses and releases a key (Input.Keys) through the game's input processor. */
	public void key(final int keycode) {
		run(() -> {
			InputProcessor input = Gdx.input.getInputProcessor();
			input.keyDown(keycode);
			input.keyUp(keycode);
		});
	}

	/** Writes what the window shows now to a PNG file, to look at. */
	public void screenshot(final File file) {
		run(() -> {
			Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
			try {
				PixmapIO.writePNG(new FileHandle(file), flipped(pixmap));
			} finally {
				pixmap.dispose();
			}
		});
	}

	/** The frame buffer is read bottom row first; a PNG starts with the top row. */
	private static Pixmap flipped(Pixmap pixmap) {
		Pixmap flipped = new Pixmap(pixmap.getWidth(), pixmap.getHeight(), pixmap.getFormat());
		for (int y = 0; y < pixmap.getHeight(); y++) {
			flipped.drawPixmap(pixmap, 0, y, pixmap.getWidth(), 1, 0, pixmap.getHeight() - 1 - y, pixmap.getWidth(), 1);
		}
		return flipped;
	}

	/** The current screen and its showing texts, for failure messages. */
	public String describe() {
		if (ended || Gdx.app == null) {
			return "(window closed)";
		}
		try {
			return onRenderQuiet();
		} catch (Throwable e) {
			return "(not available: " + e + ")";
		}
	}

	private String onRenderQuiet() {
		final CountDownLatch done = new CountDownLatch(1);
		final String[] text = new String[1];
		Gdx.app.postRunnable(() -> {
			StringBuilder b = new StringBuilder(String.valueOf(game.getScreen() == null ? null : game.getScreen().getClass().getSimpleName()));
			b.append(" showing ");
			for (Actor a : actors(a -> textOf(a) != null && textOf(a).trim().length() > 0)) {
				b.append('[').append(textOf(a).trim()).append(']');
			}
			text[0] = b.toString();
			done.countDown();
		});
		try {
			done.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			return "(interrupted)";
		}
		return text[0];
	}

	/** Every actor of the current screen, one a line, indented by depth: to read when a test fails. */
	public String dump() {
		return onRender(() -> {
			StringBuilder b = new StringBuilder();
			Stage stage = stage();
			if (stage != null) {
				dump(stage.getRoot(), "", b);
			}
			return b.toString();
		});
	}

	private static void dump(Actor actor, String indent, StringBuilder b) {
		b.append(indent).append(describe(actor).replaceAll(" in .*", "")).append(actor.isVisible() ? "" : " hidden")
				.append(' ').append(actor.getTouchable()).append('\n');
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				dump(child, indent + "  ", b);
			}
		}
	}

	private static String describe(Actor actor) {
		if (actor == null) {
			return "nothing";
		}
		String text = textOf(actor);
		StringBuilder b = new StringBuilder(actor.getClass().getSimpleName());
		b.append(actor.getName() != null ? " " + actor.getName() : "").append(text != null ? " \"" + text + "\"" : "");
		if (actor instanceof Image) {
			b.append(" (").append(((Image) actor).getDrawable()).append(')');
		}
		b.append(String.format(" at %.0f,%.0f %.0fx%.0f in", actor.getX(), actor.getY(), actor.getWidth(), actor.getHeight()));
		for (Group parent = actor.getParent(); parent != null; parent = parent.getParent()) {
			b.append(' ').append(parent.getClass().getName().replaceAll(".*\\.", "")).append(parent.getName() != null ? "(" + parent.getName() + ")" : "");
		}
		return b.toString();
	}

	/** Fails the test when the program ended or threw on its rendering thread. */
	public void checkAlive() {
		if (failure != null) {
			throw new AssertionError("the program failed", failure);
		}
		if (ended) {
			throw new AssertionError("the program's window closed");
		}
	}

	/** What the program wrote to the console so far. */
	public String log() {
		synchronized (log) {
			try {
				return log.toString("UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Logs in from the logged-out home as a user does: the main screen's Log in button, the login
	 * menu's account button, nick and password typed into the login dialog, its Log in button;
	 * waits for the main screen showing the nick.
	 */
	public void login(String nick, String password) {
		openLoginMenu();
		click("Đăng nhập tài khoản");
		type("txtnick", nick);
		type("txtpass", password);
		click(find(a -> a instanceof TextButton && "Đăng nhập".equals(textOf(a)), "the dialog's Log in button"));
		waitForScreen(MainScreen.class);
		find(nick.toLowerCase());
	}

	/**
	 * Logs out from the main screen as a user does (Settings, Log out, OK) and waits for the login
	 * menu.
	 */
	public LoginGeneralScreen logout() {
		waitForScreen(MainScreen.class);
		click(Strings.get(246));
		click(Strings.get(334));
		click(Strings.get(241));
		return waitForScreen(LoginGeneralScreen.class);
	}

	/** From the logged-out main screen (or the login menu itself) to the login menu. */
	public LoginGeneralScreen openLoginMenu() {
		waitFor("the logged-out home", () -> game.getScreen() instanceof MainScreen || game.getScreen() instanceof LoginGeneralScreen);
		if (screen() instanceof MainScreen) {
			click(Strings.get(192));
		}
		return waitForScreen(LoginGeneralScreen.class);
	}

	/** Registers a new account through a bare second client and returns its nick. */
	public String registerAccount(String nickPrefix) throws IOException {
		try (Peer peer = new Peer(this)) {
			return peer.register(newNick(nickPrefix), PASSWORD);
		}
	}

	/**
	 * Picks a game on the main screen as a user does: swipes the game carousel until the game's
	 * tile shows, clicks it and waits for the room screen (PickRoomScreen).
	 */
	public PickRoomScreen pickGame(final GameType type) {
		return openGame(type, PickRoomScreen.class);
	}

	/**
	 * Opens a game from the main screen as a user does: swipes the game carousel until the game's
	 * tile shows, clicks it and waits for the screen it leads to (the room screen for most games;
	 * a screen of its own for football betting 26 or the tournament 30).
	 */
	public <S extends Screen> S openGame(final GameType type, Class<S> screen) {
		waitForScreen(MainScreen.class);
		final Predicate<Actor> tile = a -> a instanceof GameSlot && Byte.valueOf((byte) type.getId()).equals(a.getUserObject());
		final Actor slot = find(tile, "the tile of " + type);
		final Actor[] carousel = new Actor[1];
		for (int swipes = 0; swipes < 12; swipes++) {
			// 0 when the tile's middle is inside the carousel, else how far to swipe; NaN while it moves
			float swipe = onRender(() -> {
				carousel[0] = slot;
				while (carousel[0] != null && !(carousel[0] instanceof PagedCarousel)) {
					carousel[0] = carousel[0].getParent();
				}
				if (carousel[0] == null) {
					return 0f;
				}
				PagedCarousel pages = (PagedCarousel) carousel[0];
				if (pages.getChildren().first().hasActions()) {
					return Float.NaN;
				}
				Vector2 middle = slot.localToActorCoordinates(pages, new Vector2(slot.getWidth() / 2, slot.getHeight() / 2));
				if (middle.x >= 0 && middle.x <= pages.getWidth()) {
					return 0f;
				}
				return middle.x < 0 ? pages.getWidth() / 2 : -pages.getWidth() / 2;
			});
			if (swipe == 0) {
				click(slot);
				return waitForScreen(screen);
			}
			if (!Float.isNaN(swipe)) {
				drag(carousel[0], swipe, 0);
			}
			pause(400);
		}
		throw new AssertionError("the tile of " + type + " never came into view");
	}

	/**
	 * On the room screen, creates a table as a user does: the Create table button, the bet typed
	 * into the dialog, its Create button; waits for the table screen.
	 */
	public BoardScreen createTable(int bet) {
		return createTable(bet, "");
	}

	/** As createTable(bet), with the password typed into the dialog's password field unless it is empty. */
	public BoardScreen createTable(int bet, String password) {
		waitForScreen(PickRoomScreen.class);
		click(Strings.get(801));
		Actor dialog = find(ofType(CreateBoardDialog.class), "the create-table dialog");
		type(find(a -> a instanceof TextField && !((TextField) a).isPasswordMode() && a.isDescendantOf(dialog), "the bet field"), Integer.toString(bet));
		if (!password.isEmpty()) {
			type(find(a -> a instanceof TextField && ((TextField) a).isPasswordMode() && a.isDescendantOf(dialog), "the password field"), password);
		}
		click(find(a -> a instanceof TextButton && a.isDescendantOf(dialog), "the dialog's Create button"));
		return waitForTable();
	}

	/**
	 * On the room screen, shows the tables of this bet (typed into the amount field, then the
	 * search button, until the list holds it) and clicks the row of the table that ownerNick owns; a
	 * table with a password then asks for it.
	 */
	public void clickTableOf(final String ownerNick, int bet) {
		waitForScreen(PickRoomScreen.class);
		final Predicate<Actor> row = a -> a instanceof BoardOwnerRow && a.getUserObject() instanceof BoardOwner
				&& ownerNick.equalsIgnoreCase(((BoardOwner) a.getUserObject()).username);
		type(find(a -> a instanceof TextField && !hasAncestor(a, Window.class), "the bet amount field"), Integer.toString(bet));
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (onRender(() -> actors(row).isEmpty())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no table of " + ownerNick + " in the list; screen " + describe());
			}
			click("Button Search Board");
			pause(500);
		}
		// the list springs back from its refresh before it takes taps
		pause(1000);
		click(find(row, "the table of " + ownerNick));
	}

	/** Joins the table of this bet that ownerNick owns, from the room screen; waits for the table screen. */
	public BoardScreen joinTable(String ownerNick, int bet) {
		clickTableOf(ownerNick, bet);
		return waitForTable();
	}

	/** Joins ownerNick's table with a password, typed into the dialog it asks with; no wait. */
	public void joinTable(String ownerNick, int bet, String password) {
		clickTableOf(ownerNick, bet);
		type(find(a -> a instanceof TextField && hasAncestor(a, Window.class), "the password field"), password);
		click(Strings.get(241));
	}

	/** Whether the actor has an ancestor of this class. */
	public static boolean hasAncestor(Actor actor, Class<?> type) {
		for (Actor a = actor.getParent(); a != null; a = a.getParent()) {
			if (type.isInstance(a)) {
				return true;
			}
		}
		return false;
	}

	/** Waits for a game table screen (the BoardScreen of the chosen game) and returns it. */
	public BoardScreen waitForTable() {
		return waitForScreen(BoardScreen.class);
	}

	/** A nick no test of this run used yet, from a readable prefix. */
	public static synchronized String newNick(String prefix) {
		return prefix + (++nicks) + Long.toString(System.nanoTime() % 1000);
	}

	/** Closes the window, waits for the program to end and stops the server. */
	@Override
	public void close() throws IOException {
		try {
			if (!ended && Gdx.app != null) {
				Gdx.app.postRunnable(() -> Gdx.app.exit());
				try {
					thread.join(TIMEOUT_MS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		} finally {
			System.setOut(previousOut);
			System.setErr(previousErr);
			server.close();
			System.clearProperty("server");
		}
	}

	/** Writes to the console and keeps a copy. */
	private static final class Tee extends OutputStream {
		private final OutputStream first;
		private final ByteArrayOutputStream second;

		Tee(OutputStream first, ByteArrayOutputStream second) {
			this.first = first;
			this.second = second;
		}

		@Override
		public void write(int b) throws IOException {
			first.write(b);
			synchronized (second) {
				second.write(b);
			}
		}

		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			first.write(b, off, len);
			synchronized (second) {
				second.write(b, off, len);
			}
		}
	}

	/**
	 * Presses and releases the mouse at (x, y) of the actor's own coordinates through the game's
	 * input processor, as a user's click on that spot of it (a square of a game board, a row of a
	 * list that draws its rows itself).
	 */
	public void clickAt(final Actor actor, final float x, final float y) {
		run(() -> {
			Stage stage = actor.getStage();
			if (stage == null || stage != game.getScreen()) {
				throw new AssertionError("not on the current screen: " + actor);
			}
			Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y)));
			InputProcessor input = Gdx.input.getInputProcessor();
			input.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
			input.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
		});
	}

	/**
	 * Presses the middle of the actor through the game's input processor, holds it for ms and
	 * releases it, as a user's long press.
	 */
	public void longPress(final Actor actor, long ms) {
		final Vector2 point = onRender(() -> {
			Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			actor.getStage().stageToScreenCoordinates(p);
			Gdx.input.getInputProcessor().touchDown((int) p.x, (int) p.y, 0, Input.Buttons.LEFT);
			return p;
		});
		pause(ms);
		run(() -> Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT));
	}

	/**
	 * Leaves the game table as a user does: the table's menu button (ChatMenu), its Back item
	 * (Strings 798), and during a running game the question (leaving now loses it) answered OK;
	 * waits for the room screen.
	 */
	public PickRoomScreen leaveTable() {
		click(find(a -> a.getParent() instanceof vn.quaratra.chat.menu.ChatMenu && a == ((vn.quaratra.chat.menu.ChatMenu) a.getParent()).toggleButton,
				"the table's menu button"));
		click(Strings.get(798));
		waitFor("the room screen or the question", () -> game.getScreen() instanceof PickRoomScreen || !actors(containing(Strings.get(88))).isEmpty());
		if (!(screen() instanceof PickRoomScreen)) {
			click(Strings.get(241));
		}
		return waitForScreen(PickRoomScreen.class);
	}

	/** Registers a new account (through a bare second client) and logs in with it from the logged-out home; returns its nick. */
	public String signIn(String nickPrefix) throws IOException {
		String nick = registerAccount(nickPrefix);
		login(nick, PASSWORD);
		return nick;
	}

	/** The signed-in user's id (its table id), read on the rendering thread. */
	public int userId() {
		return onRender(() -> vn.lanbevan.iwin.GameController.currentUser.tableId);
	}

	/** The signed-in user's money, read on the rendering thread. */
	public long money() {
		return onRender(() -> vn.lanbevan.iwin.GameController.currentUser.getMoney());
	}

	/** Picks the game on the main screen and creates a table of this bet, as a user does; returns the table screen. */
	public BoardScreen openTable(GameType type, int bet) {
		pickGame(type);
		return createTable(bet);
	}

	/**
	 * Opens a table of the game (openTable) and seats the peer at it: it chooses the game and joins
	 * with the join request joinId (8, or 1900 for the games that use it). Returns the table screen.
	 */
	public BoardScreen openTableWith(Peer peer, GameType type, int joinId, int bet) throws IOException {
		BoardScreen table = openTable(type, bet);
		peer.chooseGame(type.getId());
		peer.join(joinId, table.gameId, table.roomId, "");
		return table;
	}

	/** The peer seated at the table gets ready; waits until the table shows it ready (a seat's vip flag holds it). */
	public void ready(Peer peer, BoardScreen table) {
		peer.ready(true);
		waitFor(peer.nick + " ready", () -> table.findPlayer(peer.id) != null && table.findPlayer(peer.id).vip);
	}

	/**
	 * Presses back (Esc) as a user does until a screen of this class shows, and waits for it: each
	 * press waits for the screen to change (a dialog closes on the same screen; some tables leave on
	 * the server's reply) and a moment for the next one to settle. The main screen and the login
	 * menu end the presses (back asks to quit on the one and does nothing on the other).
	 */
	public <S extends Screen> S back(Class<S> type) {
		for (int i = 0; i < 8; i++) {
			final Screen before = screen();
			if (type.isInstance(before) || before instanceof MainScreen || before instanceof LoginGeneralScreen) {
				break;
			}
			key(Input.Keys.ESCAPE);
			long end = System.currentTimeMillis() + 1000;
			while (screen() == before && System.currentTimeMillis() < end) {
				pause(100);
			}
			pause(300);
		}
		return waitForScreen(type);
	}

	/** Back to the main screen as a user goes: a table is left through the in-game menu, a room screen through its back button. */
	public MainScreen leaveToMainScreen() {
		if (screen() instanceof BoardScreen) {
			leaveTable();
		}
		if (screen() instanceof PickRoomScreen) {
			clickField("backButton");
		}
		return waitForScreen(MainScreen.class);
	}

	/** Back (Esc) to the main screen from wherever a test left the program, and a moment for it to settle. */
	public MainScreen home() {
		MainScreen main = back(MainScreen.class);
		pause(500);
		return main;
	}

	/**
	 * Accepts the friend request the peer sent (Peer.askFriend) as a user does: the main screen's
	 * friends button, Accept on the invitation in the friends hub, the notice closed; waits for the
	 * new friend shown online in the hub.
	 */
	public void acceptFriend(Peer peer) {
		home();
		click(find(Strings.get(125)).getParent());
		waitForScreen(vn.quaratra.screens.NewFriendScreen.class);
		pause(1000);
		find(peer.nick);
		click(Strings.get(865));
		find(containing(peer.nick + " đã là bạn bè"), "the accept notice");
		click(Strings.get(865));
		pause(500);
		find(a -> showing(a) && "Online".equals(textOf(a)), "the friend online");
	}


	/** The quest list, through the main screen's quest button, once the quests asked for on showing have come. */
	public void openQuests() {
		clickField("rankButton");
		waitForScreen(WinFreeScreen.class);
		// the list takes touches once its quests have come
		Actor list = find(ofType(ListView.class), "the quest list");
		waitFor("the quests", () -> list.getTouchable() == Touchable.enabled);
	}

	/** The button of the quest row with this title, scrolled into view. */
	public Actor questButton(String title) {
		Actor label = find(title);
		Actor button = find(a -> a instanceof TextButton && a.getParent() == label.getParent(), "the button of " + title);
		Actor list = find(ofType(ListView.class), "the quest list");
		for (int i = 0; i < 5 && onRender(() -> button.localToStageCoordinates(new Vector2()).y < 0); i++) {
			drag(list, 0, 150);
			pause(500);
		}
		return button;
	}

	/** A text showing exactly this (trimmed) on a button: a button's label. */
	public static Predicate<Actor> buttonText(final String text) {
		return actor -> text(text).test(actor) && hasAncestor(actor, Button.class);
	}
}
