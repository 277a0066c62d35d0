/*
 * Runs the libGDX game loop. The constructor hooks the instance into Platform and GameController;
 * create() sizes the virtual viewport, loads shared assets, audio settings and config, sets the
 * server list and opens a LoadingScreen; render() then drives asset loading, the current screen
 * and a heartbeat with a timeout. Screen changes go through setScreen, which carries still-active
 * dialogs and the scrolling message box over to the new screen, while pushScreen and popScreen
 * keep a back stack. pause and resume report the game state to GlobalService when connected, and
 * dispose closes chat, network, audio and purchases.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import iwin.vn.json.message.heartbeat.HeartBeatConfiguration;

import parse.common.ParseServices;
import vn.quaratra.database.ChatDatabase;
import vn.quaratra.network.GlobalMessageHandler;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.BaseScreen;
import vn.quaratra.screens.LoadingScreen;
import vn.quaratra.screens.NewFriendScreen;
import vn.quaratra.screens.ScreenAssets;
import vn.quaratra.screens.ScreenLayout;
import vn.quaratra.screens.ScreenManager;
import vn.quaratra.screens.dialog.PlayerInfoDialog;
import vn.quaratra.screens.ui.DraggableDialog;
import vn.quaratra.screens.ui.ScrollingMessage;
import vn.quaratra.services.GuideService;
import vn.quaratra.services.ImageService;
import vn.quaratra.services.MusicManager;
import vn.quaratra.services.PreferencesManager;
import vn.quaratra.services.SoundManager;
import vn.quaratra.services.TrackingService;
import vn.me.net.client.ServerAddress;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.AbstractScreen;
import vn.me.util.date.StringUtils;

public final class IWinGame extends Game {
	
	
	/**
	 * Empty except on desktop, where create() sets it to the JVM temp directory.
	 */
	public static String localPath = "";
	private Action action;
	public ScreenAssets loadingScreen;
	public PlayerInfoDialog hud;
	public static PreferencesManager gameServices;
	/**
	 * Static, so one list is shared by every instance; setServers and create change its contents
	 * in place, and getServers returns this same Array.
	 */
	private static final Array<ServerAddress> servers = new Array<>();
	public GameConfigProvider properties;
	private boolean paused;
	/**
	 * Back stack filled by pushScreen and drained by popScreen; pushScreen never adds a screen
	 * that is already in it (compared with equals).
	 */
	public Array<AbstractScreen<IWinGame>> screenStack;
	/**
	 * 0 until the first pause, which sets it to 1; each resume adds 1, so one pause followed by
	 * one resume leaves 2.
	 */
	public int pauseCount;
	public static MusicManager paymentService;
	public static SoundManager connectionService;
	private ScrollingMessage messageBox;
	private final HeartBeatConfiguration heartBeatConfig;
	/**
	 * Milliseconds counted toward the next heartbeat request; it grows only while heartBeatActive
	 * is true.
	 */
	private long heartBeatElapsed;
	private boolean heartBeatActive;
	/**
	 * Milliseconds since the last request, counted while heartBeatTimedOut is true; reaching the
	 * configured timeout disconnects.
	 */
	private long heartBeatTimeoutElapsed;
	private boolean heartBeatTimedOut;
	public Json json;
	
	public IWinGame(final Platform platform) {
		
		this.paused = false;
		this.screenStack = new Array<AbstractScreen<IWinGame>>();
		this.pauseCount = 0;
		this.heartBeatConfig = new HeartBeatConfiguration((byte) 0);
		this.heartBeatActive = false;
		this.json = new Json(JsonWriter.OutputType.json);
		// No class names are written into JSON output, and when reading, fields the target class
		// lacks are skipped rather than raising an error.
		json.setTypeName(null);
		json.setIgnoreUnknownFields(true);
		// These static hooks are set before create() runs, so code reached from create() can
		// already use Platform.instance and GameController.screenManager.
		Platform.instance = platform;
		GameController.serviceHub = this;
		GameController.screenManager = new ScreenManager(this);
	}
	
	
	public static PreferencesManager getGameServices() {
		return IWinGame.gameServices;
	}
	
	/**
	 * Replaces the shared list's contents; the Array passed in is copied element by element, not
	 * kept.
	 */
	public static void setServers(final Array<ServerAddress> list) {
		IWinGame.servers.clear();
		IWinGame.servers.addAll(list);
	}
	
	public static MusicManager getPaymentService() {
		return IWinGame.paymentService;
	}
	
	// Moves randomly picked servers to the front of the list
	private static void shuffleServers(final Array<ServerAddress> list) {
		// The budget is two successful swaps per element, and picks that land on index 0 don't use
		// it up. Lists of two or fewer are left as they are. With 3 servers, a random element is
		// moved to the front 6 times.
		int counter = list.size * 2;
		while (list.size > 2 && counter > 0) {
			final ServerAddress server = (ServerAddress)list.random();
			final int index = list.indexOf(server, false);
			if (index > 0) {
				list.swap(index, 0);
				--counter;
			}
		}
	}
	
	public static SoundManager getConnectionService() {
		return IWinGame.connectionService;
	}
	
	/**
	 * Returns the live shared Array, so a caller's changes are seen by every user of the list.
	 */
	public static Array<ServerAddress> getServers() {
		return IWinGame.servers;
	}
	
	public final void switchScreen(final Screen screen) {
		this.switchScreen(screen, false);
	}
	
	/**
	 * Ignores null and the screen already shown; b goes on to pushScreen, where true keeps the
	 * current screen on the back stack.
	 */
	public final void switchScreen(final Screen screen, final boolean b) {
		if (screen != null && screen != super.getScreen()) {
			this.pushScreen(screen, b);
		}
	}
	
	public final void startHeartBeat(final HeartBeatConfiguration heartBeatConfiguration) {
		// A null configuration is ignored and the previous settings stay in force. The values are
		// copied rather than keeping the reference, the interval count restarts from zero and a
		// running timeout ends: the server has answered.
		Gdx.app.log("iWinOnlineGame", "startHeartBeat: " + heartBeatConfiguration);
		if (heartBeatConfiguration != null) {
			this.heartBeatConfig.on = heartBeatConfiguration.on;
			this.heartBeatConfig.interval = heartBeatConfiguration.interval;
			this.heartBeatConfig.timeout = heartBeatConfiguration.timeout;
			this.heartBeatElapsed = 0L;
			this.heartBeatActive = true;
			this.heartBeatTimedOut = false;
		}
	}
	
	public final void showMessage(final String message) {
		((AbstractScreen)super.getScreen()).addActor(this.messageBox);
		// Needs create() to have built messageBox and a current AbstractScreen. The box is centred
		// horizontally at the top: with a viewport 1137 wide (integer half 568) and a box 300
		// wide, x is 418 and y is VIEWPORT_HEIGHT minus the box height.
		this.messageBox.setPosition(AbstractScreen.VIEWPORT_WIDTH / 2 - this.messageBox.getWidth() / 2.0f, AbstractScreen.VIEWPORT_HEIGHT - this.messageBox.getHeight());
		this.messageBox.enqueue(message);
	}
	
	@SuppressWarnings("unchecked")
	public final void pushScreen(final Screen screen, final boolean b) {
		// With b false the current screen is simply replaced and can't be returned to through
		// popScreen.
		if (b && !this.screenStack.contains((AbstractScreen<IWinGame>)super.getScreen(), false)) {
			this.screenStack.add((AbstractScreen<IWinGame>)super.getScreen());
		}
		this.setScreen(screen);
	}
	
	public final void create() {
		// 0 is Application.LOG_NONE, so Gdx.app.log output is suppressed from here on unless the
		// level is raised.
		Gdx.app.setLogLevel(0);
		if(Gdx.app.getType() == Application.ApplicationType.Desktop){
			localPath = System.getProperty("java.io.tmpdir");
			Gdx.app.log("iWinOnlineGame", "osLocalPath: " + localPath);
		}
		// Catching Back and Menu stops the system from handling them, so screens receive them as
		// input.
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		final float graphicsW = Gdx.graphics.getWidth();
		final float graphicsH = Gdx.graphics.getHeight();
		final String deviceLog = "device Width: " + graphicsW + " ,device Height: " + graphicsH;
		final String scaleLog = "scaleViewport w: " + graphicsW + ", h: " + graphicsH;
		// Choose the virtual viewport size from the device resolution
		if (graphicsW == 1920.0f && graphicsH == 1080.0f) {
			AbstractScreen.VIEWPORT_WIDTH = 1136;
			AbstractScreen.VIEWPORT_HEIGHT = 640;
		}else if ((graphicsW == 1481.0f && graphicsH == 834.0f) || (graphicsW == 1635.0 && graphicsH == 921.0) || (graphicsW == 1704.0f && graphicsH == 960.0f)) {
			AbstractScreen.VIEWPORT_WIDTH = 1136;
			AbstractScreen.VIEWPORT_HEIGHT = 640;
		}else if (graphicsW == 1280.0f && graphicsH == 768.0f) {
			AbstractScreen.VIEWPORT_WIDTH = 1066;
			AbstractScreen.VIEWPORT_HEIGHT = 640;
		}else if (graphicsW == 1280.0f && graphicsH == 720.0f) {
			AbstractScreen.VIEWPORT_WIDTH = 1137;
			AbstractScreen.VIEWPORT_HEIGHT = 640;
		}else if (graphicsW == 1024.0f && graphicsH == 768.0f) {
			AbstractScreen.VIEWPORT_WIDTH = 960;
			AbstractScreen.VIEWPORT_HEIGHT = 720;
		}else if (graphicsW == 2048.0f && graphicsH == 1536.0f) {
			AbstractScreen.VIEWPORT_WIDTH = 960;
			AbstractScreen.VIEWPORT_HEIGHT = 720;
		}else if (graphicsW / graphicsH > 1.3f && graphicsW > 1240.0f && graphicsH > 760.0f) {
			AbstractScreen.VIEWPORT_HEIGHT = 720;
			AbstractScreen.VIEWPORT_WIDTH = Math.round(AbstractScreen.VIEWPORT_HEIGHT * graphicsW / graphicsH);
		}else if (graphicsW / graphicsH > 1.3f && graphicsH > 640.0f) {
			AbstractScreen.VIEWPORT_HEIGHT = 640;
			AbstractScreen.VIEWPORT_WIDTH = Math.round(AbstractScreen.VIEWPORT_HEIGHT * graphicsW / graphicsH);
		}else {
			AbstractScreen.VIEWPORT_WIDTH = Math.round(graphicsW);
			AbstractScreen.VIEWPORT_HEIGHT = Math.round(graphicsH);
		}
		final String scaleViewport = "graphicsW=" + graphicsW + " ,graphicsH=" + graphicsH + "\nscaleViewport: width=" + AbstractScreen.VIEWPORT_WIDTH + " height=" + AbstractScreen.VIEWPORT_HEIGHT;
		// Both factors are measured against an 800x480 base: a 1280x720 viewport gives screenScale
		// 1.6 and timeScale 1.5.
		GameController.screenScale = AbstractScreen.VIEWPORT_WIDTH / 800.0f;
		GameController.timeScale = AbstractScreen.VIEWPORT_HEIGHT / 480.0f;
		ScreenLayout.computeLayout();
		(this.loadingScreen = new ScreenAssets()).loadSharedAssets();
		// An instance that is already set is kept; otherwise the shared PreferencesManager is
		// used, and it supplies the audio and language settings read below.
		if (IWinGame.gameServices == null) {
			IWinGame.gameServices = PreferencesManager.getInstance();
		}
		(IWinGame.paymentService = new MusicManager(this.loadingScreen)).setVolume2(IWinGame.gameServices.getMusicVolume());
		// Volume and enabled state for both audio managers come from saved preferences.
		IWinGame.paymentService.setEnabled(IWinGame.gameServices.isMusicEnabled());
		(IWinGame.connectionService = new SoundManager(this.loadingScreen)).setVolume(IWinGame.gameServices.getSoundVolume());
		IWinGame.connectionService.setEnabled(IWinGame.gameServices.isSoundEnabled());
		this.properties = new GameConfigProvider();
		// The provider must exist and hold the loaded file properties before GameConfigProvider's
		// static getters fall back on the file values.
		this.properties.loadProperties();
		IWinGame.servers.clear();
		String path = StringUtils.isEmpty((String) null) ? ServerAddress.serverList : null;
		Array<ServerAddress> svs;
		try {
			svs = ServerAddress.parseServerList(path);
		} catch (Exception e) {
			try {
				svs=ServerAddress.parseServerList(ServerAddress.serverList);
			} catch (Exception e2) {
				svs=null;
			}
			
		}
		if(svs!=null){
			shuffleServers(svs);
			IWinGame.servers.addAll(svs);
		}
		if(IWinGame.servers.size == 0){
			IWinGame.servers.add(ServerAddress.DEFAULT_SERVER);
		}
		IWinGame.servers.clear();
		IWinGame.servers.add(new ServerAddress("203.0.113.10", 19124, "Iwin Đổi Thưởng"));
		// The system property server (host:port) replaces that address, under the same name.
		if (System.getProperty("server") != null) {
			IWinGame.servers.set(0, ServerAddress.parseServerList(IWinGame.servers.first().name + "|" + System.getProperty("server")).first());
		}
		TrackingService.setLevel(IWinGame.gameServices.getScreenMode());
		// A LoadingScreen is shown only if nothing set a screen earlier; the saved language is
		// then applied to whichever screen is current.
		if (super.getScreen() == null) {
			this.setScreen(new LoadingScreen(this));
		}
		((AbstractScreen)super.getScreen()).changeLanguageTo(IWinGame.gameServices.getLanguage());
		final ScrollingMessage.ScrollingMessageStyle scrollingMessageStyle = new ScrollingMessage.ScrollingMessageStyle();
		scrollingMessageStyle.labelStyle.font = ScreenAssets.defaultFont;
		scrollingMessageStyle.labelStyle.background = ScreenAssets.messageBackground;
		scrollingMessageStyle.padLeft = 2.0f;
		scrollingMessageStyle.padRight = 2.0f;
		scrollingMessageStyle.padBottom = 2.0f;
		scrollingMessageStyle.padTop = 2.0f;
		(this.messageBox = new ScrollingMessage(scrollingMessageStyle)).setColor(Color.WHITE);
		// The platform's pending callback, if there is one, is invoked with null here and again on
		// every resume.
		if (Platform.instance.currentCallback != null) {
			Platform.instance.currentCallback.actionPerformed(null);
		}
		GuideService.getInstance().loadLocalData();
		Platform platformInstance = Platform.instance;
		// The config value fetched under "link_wap" reaches LinkCallback, which makes it
		// GuideService's base URL.
		ParseServices.getConfig("link_wap", new LinkCallback(this));
		ImageService.extractLinks(IWinGame.gameServices.getServerUrls());
	}
	
	public final void dispose() {
		Gdx.app.log("iWinOnlineGame", "Disposing game");
		// Game.dispose hides the current screen first.
		super.dispose();
		// A chat-database failure is swallowed on its own so that network, audio and purchase
		// cleanup still run. In the second block an exception skips the remaining steps and is
		// printed only when the log level isn't 0.
		try {
			ChatDatabase.getInstance().close();
		}
		catch (Exception ex) {}
		try {
			GlobalService.disconnect();
			IWinGame.paymentService.dispose();
			IWinGame.connectionService.dispose();
			PurchaseSystem.dispose();
		}
		catch (Exception ex2) {
			if (Gdx.app.getLogLevel() != 0) {
				ex2.printStackTrace();
			}
		}
	}
	
	public final boolean isPaused() {
		return this.paused;
	}
	
	public final boolean popScreen() {
		AbstractScreen previousScreen = null;
		// Returns false and keeps the current screen when the stack is empty; otherwise the top
		// screen is removed and shown through setScreen with its usual dialog carry-over.
		if (this.screenStack.size > 0) {
			previousScreen = this.screenStack.pop();
		}
		boolean b;
		if (previousScreen == null) {
			b = false;
		}
		else {
			this.setScreen(previousScreen);
			b = true;
		}
		return b;
	}
	
	@SuppressWarnings("unchecked")
	public final AbstractScreen<IWinGame> getCurrentScreen() {
		return (AbstractScreen<IWinGame>)super.getScreen();
	}
	
	public final void notifyRoomUpdate() {
		// Nothing is updated while tableId is -1. With 3 unread entries and 2 invitations, the
		// home screen gets setCashAmount(3, 2) and the tutorial screen gets setUnreadCount(5);
		// without a ChatDatabase the unread part is 0.
		if (GameController.currentUser.tableId != -1) {
			int n = 0;
			if (ChatDatabase.getInstance() != null) {
				n = ChatDatabase.getInstance().getUnreadCount(GameController.currentUser.tableId);
			}
			final int size = NewFriendScreen.invitations.size;
			final int n2 = n + NewFriendScreen.invitations.size;
			if (super.getScreen() instanceof BaseScreen) {
				((BaseScreen)super.getScreen()).reset();
			}
			if (GameController.screenManager.homeScreen != null) {
				GameController.screenManager.homeScreen.setCashAmount(n, size);
			}
			if (GameController.screenManager.tutorialScreen != null) {
				GameController.screenManager.tutorialScreen.setUnreadCount(n2);
			}
			if (GameController.screenManager.notificationScreen != null) {
				GameController.screenManager.notificationScreen.refresh();
			}
		}
	}
	
	public final ScrollingMessage getMessageBox() {
		return this.messageBox;
	}
	
	public final void clearScreenStack() {
		this.screenStack.clear();
	}
	
	public final void pause() {
		super.pause();
		Gdx.app.log("iWinOnlineGame", "Pausing game");
		this.paused = true;
		// The state 0 sent here pairs with state 1 in resume, which is sent only while the paused
		// flag set here is still true.
		if (GlobalService.isConnected()) {
			GlobalService.sendGameState(0);
		}
		this.pauseCount = 1;
	}
	
	public final void render() {
		// Asset loading is advanced every frame, before the screen renders.
		if (this.loadingScreen != null) {
			this.loadingScreen.checkLoading();
		}
		if (this.action != null) {
			this.action.act(Gdx.graphics.getDeltaTime());
		}
		// 16384 is GL_COLOR_BUFFER_BIT, so only the colour buffer is cleared.
		Gdx.gl.glClear(16384);
		if (super.getScreen() != null) {
			// The heartbeat below advances only while a screen is set.
			super.render();
			// Counting needs the config switched on, a connection and an armed heartbeat. Frame
			// time is added in whole milliseconds: at 60 fps that is 16 per frame, so a 5000 ms
			// interval is passed after 313 frames. Passing it sends one request, stops the
			// counting and starts the timeout clock until startHeartBeat re-arms it.
			if (this.heartBeatConfig.on && GlobalService.isConnected() && this.heartBeatActive) {
				this.heartBeatElapsed += Gdx.graphics.getDeltaTime() * 1000.0f;
				if (this.heartBeatElapsed > this.heartBeatConfig.interval) {
					this.heartBeatElapsed = 0L;
					this.heartBeatActive = false;
					this.heartBeatTimedOut = true;
					this.heartBeatTimeoutElapsed = 0L;
					GlobalService.requestHeartBeat();
				}
			}
			// The timeout clock runs even if the connection has dropped. It stops when the server's
			// answer re-arms the heartbeat, or when it expires, which disconnects and reports the loss.
			if (this.heartBeatTimedOut) {
				this.heartBeatTimeoutElapsed += Gdx.graphics.getDeltaTime() * 1000.0f;
				// Unlike the interval check, simply reaching the timeout is enough here.
				if (this.heartBeatTimeoutElapsed >= this.heartBeatConfig.timeout) {
					this.heartBeatTimedOut = false;
					this.heartBeatTimeoutElapsed = 0L;
					Gdx.app.log("iWinOnlineGame", "Heartbeat timeout, close network.");
					GlobalService.disconnect();
					GlobalMessageHandler.getInstance().onDisconnected();
				}
			}
		}
	}
	
	public final void resume() {
		Gdx.app.log("iWinOnlineGame", "Resuming game");
		Gdx.graphics.requestRendering();
		super.resume();
		if (Platform.instance.currentCallback != null) {
			Platform.instance.currentCallback.actionPerformed(null);
		}
		// State 1 is reported only if the game was paused and the connection is still up, so a
		// resume without a pause before it sends nothing.
		if (GlobalService.isConnected() && this.paused) {
			GlobalService.sendGameState(1);
		}
		this.paused = false;
		++this.pauseCount;
	}
	
	@SuppressWarnings("unchecked")
	public final void setScreen(final Screen screen) {
		// Null and the current screen are ignored; before switching, the focused text field is
		// cleared.
		if (screen != null && screen != super.getScreen()) {
			Platform.instance.setFocusedField(null);
			final Array array = new Array(AbstractScreen.dialogs);
			final Array array2 = new Array();
			// Keep dialogs that stay open across screens, remove the rest
			for (int i = 0; i < array.size; ++i) {
				if (((DraggableDialog)array.get(i)).isActive()) {
					array2.add(array.get(i));
				}
				else {
					((Window)array.get(i)).remove();
				}
			}
			// Clearing before super.setScreen means anything added to AbstractScreen.dialogs
			// during the old screen's hide() or the new screen's show() is collected next and
			// appended after the kept dialogs.
			AbstractScreen.dialogs.clear();
			super.setScreen(screen);
			for (int j = 0; j < AbstractScreen.dialogs.size; ++j) {
				array2.add(AbstractScreen.dialogs.get(j));
			}
			AbstractScreen.dialogs = array2;
			// Each kept or newly added dialog is then shown on the new screen.
			for (int k = 0; k < array2.size; ++k) {
				((DraggableDialog)array2.get(k)).show((AbstractScreen)screen);
			}
			// The message box is moved to the new screen only while it is animating, but it is
			// re-centred at the top either way.
			if (this.messageBox != null) {
				if (this.messageBox.isAnimating()) {
					((AbstractScreen)super.getScreen()).addActor(this.messageBox);
				}
				this.messageBox.setPosition(AbstractScreen.VIEWPORT_WIDTH / 2 - this.messageBox.getWidth() / 2.0f, AbstractScreen.VIEWPORT_HEIGHT - this.messageBox.getHeight());
			}
			GameController.showMessages();
		}
	}
}
