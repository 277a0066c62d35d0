package vn.lanbevan.iwin.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import vn.lanbevan.iwin.IWinGame;

/**
 * The desktop start: runs the game in a window on libGDX's lwjgl3 backend. The system property
 * server (host:port) points the game at another server.
 */
public final class DesktopLauncher {

	private DesktopLauncher() {
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new IWinGame(new DesktopPlatform()), configuration());
	}

	/**
	 * A 1280x720 window, one of the sizes IWinGame.create knows, shown as a 1137x640 viewport.
	 */
	static Lwjgl3ApplicationConfiguration configuration() {
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("iWin");
		config.setWindowedMode(1280, 720);
		config.setResizable(false);
		return config;
	}
}
