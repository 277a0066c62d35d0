/*
 * Supplies install settings and a phone value from several sources. loadProperties fills the
 * instance Properties from META-INF/config.properties on the classpath, or from an internal
 * config.properties when that fails, and the constructor records the instance that the static
 * getters fall back on. Each static getter first calls loadConfigProperties. On Android that
 * rebuilds the ConfigProperties on every call; on other platforms the first object built from the
 * file is kept. A GameConfigProvider must therefore be constructed, and loadProperties run, before
 * any getter needs the file values.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.io.IOException;
import java.io.InputStream;

import vn.quaratra.services.ConfigProperties;
import vn.quaratra.services.PreferencesManager;
import vn.me.ui.platform.Platform;
import java.util.Properties;
import vn.me.util.date.StringUtils;

public final class GameConfigProvider {
	/**
	 * Shared by every static getter; on Android it only holds the result of the most recent
	 * lookup.
	 */
	private static ConfigProperties configProperties;
	private static GameConfigProvider instance;
	private Properties props;
	
	public GameConfigProvider() {
		this.props = new Properties();
		GameConfigProvider.instance = this;
	}
	
	public static void setConfigProperties(final ConfigProperties configProperties) {
		GameConfigProvider.configProperties = configProperties;
		// Only on Android is the object also handed to PreferencesManager.
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			PreferencesManager.getInstance().setConfigProperties(GameConfigProvider.configProperties);
		}
	}
	
	public static String getRefCode() {
		loadConfigProperties();
		return GameConfigProvider.configProperties.b();
	}
	
	public static String getClientId() {
		loadConfigProperties();
		return GameConfigProvider.configProperties.c();
	}
	
	public static int getProviderId() {
		int intValue = 0;
		loadConfigProperties();
		final String providerId = GameConfigProvider.configProperties.a();
		// Any parse failure leaves the result at 0, whether the text is null, "abc" or beyond int
		// range; "12" gives 12.
		try {
			intValue = Integer.parseInt(providerId);
		}
		catch (Exception ex) {}
		return intValue;
	}
	
	public static int getSubId() {
		int intValue = 0;
		loadConfigProperties();
		final String subId = GameConfigProvider.configProperties.d();
		// Same rule as getProviderId: text that can't be parsed gives 0.
		try {
			intValue = Integer.parseInt(subId);
		}
		catch (Exception ex) {}
		return intValue;
	}
	
	public static String getChannel() {
		loadConfigProperties();
		return GameConfigProvider.configProperties.e();
	}
	
	// Install referrer first, then saved preferences, then the bundled config file
	private static void loadConfigProperties() {
		if (Gdx.app.getType() == Application.ApplicationType.Android) {
			// Clearing first makes the referrer and preferences be consulted again on every getter
			// call instead of reusing the last object.
			GameConfigProvider.configProperties = null;
			final String pendingText = Platform.instance.getPendingText();
			final String format = String.format("readConfigProperties: google install referrer: %s", pendingText);
			if (!StringUtils.isEmpty(pendingText)) {
				setConfigProperties(new ConfigProperties(pendingText));
				final String format2 = String.format("readConfigProperties: doc tu google install referrer: %s", GameConfigProvider.configProperties);
			}
			if (GameConfigProvider.configProperties == null) {
				GameConfigProvider.configProperties = PreferencesManager.getInstance().getConfigProperties();
				final String format3 = String.format("readConfigProperties: doc duoi pref: %s", GameConfigProvider.configProperties);
			}
		}
		// On other platforms this runs only while the field is still null; on Android it runs when
		// neither the referrer nor the preferences gave an object. Each missing key becomes "0",
		// so getProviderId then returns 0. It reads instance.props, so a constructed provider is
		// required.
		if (GameConfigProvider.configProperties == null) {
			GameConfigProvider.configProperties = new ConfigProperties();
			GameConfigProvider.configProperties.a(GameConfigProvider.instance.props.getProperty("ProviderId", "0"));
			GameConfigProvider.configProperties.b(GameConfigProvider.instance.props.getProperty("RefCode", "0"));
			GameConfigProvider.configProperties.c(GameConfigProvider.instance.props.getProperty("ClientId", "0"));
			GameConfigProvider.configProperties.d(GameConfigProvider.instance.props.getProperty("SubId", "0"));
			GameConfigProvider.configProperties.e(GameConfigProvider.instance.props.getProperty("Channel", "0"));
			// Going through setConfigProperties also passes the file-built object to
			// PreferencesManager on Android.
			setConfigProperties(GameConfigProvider.configProperties);
			final String format4 = String.format("readConfigProperties: doc tu file: %s", GameConfigProvider.configProperties);
		}
	}
	
	public final void loadProperties() {
		InputStream read = null;
		try {
			// If the classpath read or load throws, the internal file is tried; if that fails too,
			// props stays empty and every key falls back to its default.
			read = Gdx.files.classpath("META-INF/config.properties").read();
			this.props.load(read);
		}
		catch (Exception ex) {
			try {
				read = Gdx.files.internal("config.properties").read();
				this.props.load(read);
			}
			catch (Exception ex2) {}
		}
		finally {
			// Closes whichever stream read last holds; a failure to close is printed, not
			// rethrown.
			if (read != null) {
				try {
					read.close();
				}
				catch (IOException ex3) {
					ex3.printStackTrace();
				}
			}
		}
		Gdx.app.log("iWinProperties", "loaded config file");
	}
	
	public final String getPhone() {
		return this.props.getProperty("Phone", "0");
	}
}
