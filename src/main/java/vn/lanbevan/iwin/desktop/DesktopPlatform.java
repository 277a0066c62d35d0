package vn.lanbevan.iwin.desktop;

import com.badlogic.gdx.Gdx;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.core.social.SocialSession;
import vn.me.ui.platform.Analytics;
import vn.me.ui.platform.Platform;
import vn.me.ui.platform.RequestHandler;
import vn.me.ui.platform.ResultHandler;
import vn.me.ui.platform.SocialService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.InputField;
import vn.me.util.date.Font;

/**
 * The Platform of the desktop start. What a desktop can do it does: links, web pages and mail open
 * in the system's programs, text is typed into the focused field through libGDX, yes/no questions
 * use the game's own dialog. The phone's jobs (SMS, contacts, camera and gallery, location,
 * Facebook and Google sign-in, launching installed apps) belong to the Android start; here they
 * answer through the caller's own failure path, on the rendering thread like the Android answers.
 */
public final class DesktopPlatform extends Platform {

	private final Analytics analytics = new Analytics() {
	};
	private final SocialService socialService = new DesktopSocialService();
	private final SocialSession socialHub = new DesktopSocialSession();
	private final RequestHandler requestHandler = new DesktopRequestHandler();
	private InputField focusedField;

	@Override
	public void init() {
		// A desktop has no platform services to set up.
	}

	@Override
	public void release() {
		// Nothing was set up by init.
	}

	@Override
	public SocialService getSocialService() {
		return socialService;
	}

	@Override
	public Analytics getAnalytics() {
		return analytics;
	}

	@Override
	public RequestHandler getRequestHandler() {
		return requestHandler;
	}

	/**
	 * A desktop has no address book: null is the callers' "no contacts" answer.
	 */
	@Override
	public ResultHandler getResultHandler() {
		return null;
	}

	@Override
	public void postPhoto(String[] fnames, String title, String message) {
		// Photo posts go through the Facebook app, which only the Android start has.
	}

	/**
	 * Connected when any network interface other than the loopback one is up. A desktop has no
	 * mobile data, so a connection is reported as wifi.
	 */
	@Override
	public Font getFont() {
		try {
			final Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				final NetworkInterface networkInterface = interfaces.nextElement();
				if (networkInterface.isUp() && !networkInterface.isLoopback()) {
					return Font.wifi;
				}
			}
		} catch (SocketException e) {
			Gdx.app.error("DesktopPlatform", "network interfaces", e);
		}
		return Font.none;
	}

	/**
	 * The desktop keyboard types straight into the focused field through the stage, so no text
	 * dialog is opened; null means no field has the keyboard any more.
	 */
	@Override
	public void onShow(InputField input) {
		setFocusedField(input);
	}

	@Override
	public void post(String type, String parameters, Callback callback) {
		fail(callback);
	}

	@Override
	public void graphRequest(String node, String type, Callback callback) {
		fail(callback);
	}

	@Override
	public void loadProfile(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void loadFriends(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void loadRanking(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void getContacts(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void setFocusedField(InputField field) {
		this.focusedField = field;
	}

	@Override
	public void openNetworkSettings() {
		// A desktop has no network settings screen that a program can open.
	}

	@Override
	public void sendSms(String text, String phone, Callback callback) {
		fail(callback);
	}

	@Override
	public void composeSms(String phone, String text, Callback callback) {
		fail(callback);
	}

	/**
	 * The page opens in the system's browser; no in-app view reports the urls it loads.
	 */
	@Override
	public void openWebView(String url, ActionCallback urlListener) {
		openUrl(url, urlListener);
	}

	/**
	 * Opens the system's mail program through a mailto link.
	 */
	@Override
	public void sendEmail(String[] to, String subject, String body) {
		final StringBuilder link = new StringBuilder("mailto:");
		for (int i = 0; i < to.length; i++) {
			if (i > 0) {
				link.append(',');
			}
			link.append(to[i]);
		}
		link.append("?subject=").append(encode(subject)).append("&body=").append(encode(body));
		Gdx.net.openURI(link.toString());
	}

	/**
	 * Asks with the game's own two-button dialog; the callback gets Boolean.TRUE or Boolean.FALSE.
	 */
	@Override
	public void confirm(String message, final ActionCallback callback) {
		DialogUtils.showChoice(message, new ActionCallback() {
			@Override
			public void actionPerformed(Object obj) {
				callback.actionPerformed(Boolean.TRUE);
			}
		}, new ActionCallback() {
			@Override
			public void actionPerformed(Object obj) {
				callback.actionPerformed(Boolean.FALSE);
			}
		});
	}

	@Override
	public void requestPendingText(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void capturePhoto(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void pickFromGallery(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void requestLocation(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public boolean isContactEnabled() {
		return false;
	}

	@Override
	public void setUsername(String name) {
		// Android hands the name to its analytics; a desktop has none.
	}

	@Override
	public SocialSession getSocialHub() {
		return socialHub;
	}

	private static String encode(String text) {
		try {
			// URLEncoder writes spaces as '+', which mail programs show as is.
			return URLEncoder.encode(text == null ? "" : text, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Answers callback.onFail(null) on the rendering thread.
	 */
	static void fail(final Callback callback) {
		if (callback != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					callback.onFail(null);
				}
			});
		}
	}

	/**
	 * Answers callback.actionPerformed(result) on the rendering thread.
	 */
	static void perform(final ActionCallback callback, final Object result) {
		if (callback != null) {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					callback.actionPerformed(result);
				}
			});
		}
	}

	/**
	 * Facebook: only the Android start has the Facebook app, so sign-in and every request fail and
	 * the user stays signed out.
	 */
	static final class DesktopSocialService extends SocialService {

		private String token;

		@Override
		public void login(ActionCallback callback) {
			perform(callback, null);
		}

		@Override
		public void login(ArrayList<String> permissions, Callback callback) {
			fail(callback);
		}

		@Override
		public void logout(Callback cb) {
			token = null;
			if (cb != null) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						cb.onSucceed(null);
					}
				});
			}
		}

		@Override
		public void post(String params, Callback callback) {
			fail(callback);
		}

		@Override
		public void login(Callback callback) {
			fail(callback);
		}

		@Override
		public void setToken(String token) {
			this.token = token;
		}

		@Override
		public String getToken() {
			return token;
		}

		@Override
		public boolean isLoggedIn() {
			return false;
		}

		@Override
		public void logout(ActionCallback cb) {
			token = null;
			perform(cb, null);
		}

		@Override
		public void share(String[] fileNames, String caption, String description, String link, Callback callback) {
			fail(callback);
		}

		@Override
		public void request(String string, Callback callback) {
			fail(callback);
		}

		@Override
		public void loadContacts(Callback callback) {
			fail(callback);
		}

		@Override
		public void postToFeed(String caption) {
			// Feed posts need the Facebook app.
		}
	}

	/**
	 * Google sign-in: only the Android start has Google Play services, so connecting fails.
	 */
	static final class DesktopSocialSession extends SocialSession {

		@Override
		public String getAccessToken() {
			return null;
		}

		@Override
		public boolean isLoggedIn() {
			return false;
		}

		@Override
		public void connect(Callback callback) {
			fail(callback);
		}

		@Override
		public void logout(ActionCallback callback) {
			perform(callback, null);
		}
	}

	/**
	 * No Android apps run on a desktop: none is installed, launching one reports it missing, and
	 * store and download links open in the system's browser.
	 */
	static final class DesktopRequestHandler implements RequestHandler {

		@Override
		public void launchPackage(String id, ActionCallback callback) {
			perform(callback, "Không tồn tại package này trên máy.");
		}

		@Override
		public void downloadUpdate(String id) {
			Gdx.net.openURI(id);
		}

		@Override
		public void openStore(String id) {
			Gdx.net.openURI("https://play.google.com/store/apps/details?id=" + id);
		}

		@Override
		public boolean isPackageInstalled(String url) {
			return false;
		}
	}
}
