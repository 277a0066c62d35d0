package vn.quaratra.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.ServerSocket;
import com.badlogic.gdx.net.ServerSocketHints;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.server.ImageHost;
import vn.lanbevan.iwin.GameType;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.quaratra.chat.menu.ChatMenu;
import vn.quaratra.cuocchaua.ui.WorldCupBetScreen;
import vn.quaratra.effects.BoardScreen;
import vn.quaratra.screens.MoreScreen;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.menu.MainScreen;
import vn.quaratra.screens.ui.ImageLabelButton;

/**
 * Game guides and the more-games list from the desktop start against the server stand-in, whose
 * HTTP host serves the guides list, the guide pages and the more-games list (the client's own web
 * addresses reach it through the JVM's HTTP proxy setting): the guide of the table's game from
 * the table's menu, a guide taken from the guides list the client loads when it connects, and the
 * more-games screen with an entry opened. The desktop opens pages in the system's browser through
 * libGDX's Net; the test keeps the addresses instead of starting a browser.
 */
public class GuidesAndMoreGamesTest {
	private static final List<String> opened = new CopyOnWriteArrayList<String>();
	private static GameDriver game;

	@BeforeClass
	public static void start() throws Exception {
		URL site = new URL(ImageHost.base());
		System.setProperty("http.proxyHost", site.getHost());
		System.setProperty("http.proxyPort", Integer.toString(site.getPort()));
		game = GameDriver.start();
		game.run(() -> Gdx.net = new Browser(Gdx.net));
		game.login(game.registerAccount("hd"), GameDriver.PASSWORD);
	}

	@AfterClass
	public static void stop() throws Exception {
		game.close();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void mainScreen() {
		opened.clear();
		for (int i = 0; i < 8 && !(game.screen() instanceof MainScreen); i++) {
			if (game.screen() instanceof BoardScreen) {
				// the menu button takes a second tap this soon as a double tap
				game.pause(500);
				game.leaveTable();
			}
			game.key(Input.Keys.ESCAPE);
			game.pause(300);
		}
		game.waitForScreen(MainScreen.class);
	}

	@Test
	public void theTablesMenuShowsTheGuideOfItsGame() throws Exception {
		game.pickGame(GameType.GAMEID_TIENLEN);
		game.createTable(1000);
		game.click(game.find(a -> a.getParent() instanceof ChatMenu && a == ((ChatMenu) a.getParent()).toggleButton,
				"the table's menu button"));
		game.click(Strings.get(486));
		String page = openedPage();
		assertTrue(page, page.endsWith("/huong-dan-choi-tien-len-mien-nam.php"));
		assertTrue(read(page).contains("Hướng dẫn chơi Tiến lên miền Nam"));
	}

	@Test
	public void theFootballBetsGuideComesFromTheGuidesList() throws Exception {
		game.openGame(GameType.GAMEID_WORLDCUP_CUOCCHAUA, WorldCupBetScreen.class);
		game.clickField("closeButton3");
		String page = openedPage();
		assertTrue(page, page.startsWith(ImageHost.base()));
		assertTrue(read(page).contains("Hướng dẫn chơi Cược châu Á"));
	}

	@Test
	public void theMoreGamesListOpensAnEntry() throws Exception {
		game.openQuests();
		game.click(game.questButton("Trò chơi khác"));

		game.waitForScreen(MoreScreen.class);
		game.find("Game bài");
		Actor entry = game.find(GameDriver.text("Xì tố"), "the entry of Xì tố");
		assertTrue(GameDriver.hasAncestor(entry, ImageLabelButton.class));
		game.click(entry);
		String page = openedPage();
		assertEquals(ImageHost.base() + "huong-dan-choi-xi-to.php", page);
	}

	/** The address the program opened in the browser, once it has. */
	private static String openedPage() {
		game.waitFor("a page opened", () -> !opened.isEmpty());
		assertEquals(opened.toString(), 1, opened.size());
		return opened.get(0);
	}

	/** The page at this address, as a browser on this machine gets it. */
	private static String read(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		assertEquals(200, connection.getResponseCode());
		try (InputStream in = connection.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** libGDX's Net, except that a page to open in the browser is kept in opened. */
	private static final class Browser implements Net {
		private final Net net;

		Browser(Net net) {
			this.net = net;
		}

		@Override
		public boolean openURI(String URI) {
			opened.add(URI);
			return true;
		}

		@Override
		public void sendHttpRequest(HttpRequest httpRequest, HttpResponseListener httpResponseListener) {
			net.sendHttpRequest(httpRequest, httpResponseListener);
		}

		@Override
		public void cancelHttpRequest(HttpRequest httpRequest) {
			net.cancelHttpRequest(httpRequest);
		}

		@Override
		public ServerSocket newServerSocket(Protocol protocol, String hostname, int port, ServerSocketHints hints) {
			return net.newServerSocket(protocol, hostname, port, hints);
		}

		@Override
		public ServerSocket newServerSocket(Protocol protocol, int port, ServerSocketHints hints) {
			return net.newServerSocket(protocol, port, hints);
		}

		@Override
		public Socket newClientSocket(Protocol protocol, String host, int port, SocketHints hints) {
			return net.newClientSocket(protocol, host, port, hints);
		}
	}
}
