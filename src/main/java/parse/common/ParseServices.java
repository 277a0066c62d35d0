/*
 * Static entry points the game uses for log-out, installation data, sign-up and remote config.
 * Each first checks that the build is not a desktop one, and if it is, it logs and does nothing.
 * Otherwise it works through the ParseUser, ParseInstallation or ParseConfig facades, which pick
 * the platform backend by reflection.
 */
package parse.common;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.net.URLDecoder;

import vn.quaratra.services.PreferencesManager;
import vn.me.ui.widget.Callback;
import vn.me.util.date.StringUtils;
import vn.lanbevan.iwin.GameController;

public final class ParseServices {
	/**
	 * Installation field names for a linked account id; saveUserInfo's userType chooses which one
	 * is written.
	 */
	private static String fbIdKey = "fbId";
	private static String googleIdKey = "googleId";
	private static String appleIdKey = "appleId";

	public static void logOut() {
		if (!isServiceEnabled()) {
			Gdx.app.log("ParseServices",
					"Parse service don't set up for this build.");
		} else {
			ParseUser user = ParseUser.getCurrentUser();
			user.logOut();
		}
	}

	public static void saveUserInfo(String username, Integer provider,
			String fingerPrint, int userType, String id) {
		if (!isServiceEnabled()) {
			Gdx.app.log("ParseServices",
					"Parse service don't set up for this build.");
		} else {

			ParseInstallation installation = ParseInstallation.getCurrent();

			installation.put("username", username);

			installation.put("provider", provider);

			installation.put("fingerPrint", fingerPrint);

			// A stored channel is URL-decoded before use; an empty one falls back to the channel
			// in the game's service properties, which is used as is.
			String channel = PreferencesManager.getInstance().getChannel();
			if (StringUtils.isEmpty(channel)) {
				channel = GameController.serviceHub.properties.getChannel();
			} else {
				channel = URLDecoder.decode(channel);
			}
			installation.put("channelME", channel);

			// Types 1, 2 and 3 write id under fbId, googleId or appleId; any other type writes no
			// id but still saves the other fields.
			switch (userType) {
			case 1:
				installation.put(fbIdKey, id);
				break;
			case 2:
				installation.put(googleIdKey, id);
				break;
			case 3:
				installation.put(appleIdKey, id);
				break;
			}
			installation.save();
		}
	}

	public static void signUp(String username, String password, String email) {
		if (!isServiceEnabled()) {
			Gdx.app.log("ParseServices",
					"Parse service don't set up for this build.");
		} else {

			// Username, password and email are set on the new user before signUp, which is what
			// sends them.
			ParseUser user = ParseUser.getNewUser();
			user.setUsername(username);
			user.setPassword(password);
			user.setEmail(email);
			user.signUp();
		}
	}

	public static void getConfig(String key, Callback callback) {
		Gdx.app.log("ParseServices", "Get param from parse");
		if (!isServiceEnabled()) {
			Gdx.app.log("ParseServices",
					"Parse service don't set up for this build.");
		} else {
			// The result reaches callback only through GetConfigCallback, and only on success with
			// a non-null config.
			ParseConfig.fetch(new GetConfigCallback(callback, key));
		}
	}

	// Parse is not available on desktop builds.
	private static boolean isServiceEnabled() {
		return Gdx.app.getType() != Application.ApplicationType.Desktop;
	}
}
