package vn.lanbevan.iwin.desktop;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import vn.me.ui.platform.Platform;
import vn.quaratra.device.DeviceInfo;

/**
 * The DeviceInfo of the desktop start, which DeviceLocator loads by name on a desktop. The app's
 * name, version and bundle id are those of the Android manifest, so the server sees one app.
 */
public class DesktopDevice implements DeviceInfo {

	/** android:versionName of src/main/AndroidManifest.xml. */
	private static final String VERSION = "1.0";
	/** The package of src/main/AndroidManifest.xml. */
	private static final String BUNDLE_ID = "vn.lanbevan.iwin";
	/** The app_name string of src/main/res. */
	private static final String APP_NAME = "iWin";

	private String deviceName;

	/**
	 * The computer's host name; "Desktop" when it has none.
	 */
	@Override
	public String getDeviceName() {
		if (deviceName == null) {
			try {
				deviceName = InetAddress.getLocalHost().getHostName();
			} catch (UnknownHostException e) {
				deviceName = "Desktop";
			}
		}
		return deviceName;
	}

	/**
	 * A desktop has no mobile network operator.
	 */
	@Override
	public String getCarrier() {
		return "";
	}

	@Override
	public String getNet() {
		return Platform.instance.getFont().toString();
	}

	/**
	 * Root checks are a phone's matter; a desktop reports 0.
	 */
	@Override
	public int getIsJailBreak() {
		return 0;
	}

	/**
	 * The Java name of the system, such as "Linux" or "Mac OS X".
	 */
	@Override
	public String getOs() {
		return System.getProperty("os.name");
	}

	@Override
	public String getOsVersion() {
		return System.getProperty("os.version");
	}

	/**
	 * The same id every run for one user on one computer.
	 */
	@Override
	public String getUniqueID() {
		final String seed = System.getProperty("user.name") + "@" + getDeviceName() + "/" + getOs();
		return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
	}

	@Override
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	@Override
	public boolean getIsExistHackInApp() {
		return false;
	}

	@Override
	public String getAppName() {
		return APP_NAME;
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public String getBundleID() {
		return BUNDLE_ID;
	}

	/**
	 * Describes the system and the Java runtime the game runs on, as a build fingerprint does on
	 * Android.
	 */
	@Override
	public String getFingerPrint() {
		return System.getProperty("os.name") + "/" + System.getProperty("os.version") + "/" + System.getProperty("os.arch")
				+ ":java/" + System.getProperty("java.version");
	}
}
