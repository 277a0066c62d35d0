package vn.lanbevan.iwin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.badlogic.gdx.Gdx;

import vn.lanbevan.iwin.analytics.AnalyticsEventSender;
import vn.lanbevan.iwin.auth.GooglePlusSession;
import vn.me.core.social.SocialSession;
import vn.me.ui.platform.Analytics;
import vn.me.ui.platform.Platform;
import vn.me.ui.platform.RequestHandler;
import vn.me.ui.platform.ResultHandler;
import vn.me.ui.platform.SocialService;
import vn.me.ui.widget.AbstractScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.Callback;
import vn.me.ui.widget.InputField;
import vn.me.util.date.Font;
import vn.quaratra.services.TrackingService;

/**
 * The Platform of the Android start, held by MainActivity as its gameHolder. Each job goes to the
 * Android class that does it: AppManager (other apps, stores, updates), ContactsReader (contacts),
 * LocationHelper (location), ImagePickerHelper (camera, gallery and crop), GooglePlusSession
 * (Google sign-in), FacebookManager (Facebook), Countly through AnalyticsEventSender (analytics).
 * An SMS goes out through SmsManager; its sent and delivered reports come back to the receivers
 * MainActivity registers, which answer pendingCallback on the rendering thread.
 */
public final class AndroidPlatform extends Platform {

	/** Broadcasts of sendSms: sent (ResultCodeReceiver) and delivered (ResultCodeReceiver2). */
	static final String SMS_SENT = "vn.lanbevan.iwin.SMS_SENT";
	static final String SMS_DELIVERED = "vn.lanbevan.iwin.SMS_DELIVERED";
	/** Broadcasts of composeSms: sent (RetryCodeReceiver) and delivered (ExitResultReceiver). */
	static final String SMS_RETRY_SENT = "vn.lanbevan.iwin.SMS_RETRY_SENT";
	static final String SMS_RETRY_DELIVERED = "vn.lanbevan.iwin.SMS_RETRY_DELIVERED";

	/** Request code of the phone number picker of requestPendingText. */
	static final int REQUEST_PICK_PHONE = 1003;

	final MainActivity activity;
	/** The callback of the SMS being sent; the sent/delivered report answers it once. */
	Callback pendingCallback;
	final GooglePlusSession socialHub;
	final FacebookManager socialService;
	private final AnalyticsEventSender analytics = new AnalyticsEventSender();
	private final AppManager requestHandler;
	private final ContactsReader resultHandler;
	private final LocationHelper locationHelper;
	private ActionCallback phoneCallback;

	AndroidPlatform(MainActivity activity) {
		this.activity = activity;
		this.requestHandler = new AppManager(activity);
		this.resultHandler = new ContactsReader(activity);
		this.locationHelper = new LocationHelper(activity);
		this.socialHub = new GooglePlusSession(activity);
		this.socialService = new FacebookManager(activity);
	}

	/**
	 * Events of the TrackingService go to Countly from now on.
	 */
	@Override
	public void init() {
		TrackingService.backend = analytics;
	}

	/**
	 * Stops the events and the location updates.
	 */
	@Override
	public void release() {
		TrackingService.backend = null;
		activity.runOnUiThread(new LocationStopper(locationHelper));
	}

	/**
	 * The enum's values 0 and 1 are Android's landscape and portrait orientations.
	 */
	@Override
	public void setScreenOrientation(AbstractScreen.ScreenOrientation ori) {
		activity.setRequestedOrientation(ori.getValue());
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

	@Override
	public ResultHandler getResultHandler() {
		return resultHandler;
	}

	@Override
	public void postPhoto(String[] fnames, String title, String message) {
		socialService.share(fnames, title, message, null, null);
	}

	/**
	 * none when no network is connected, wifi on a wifi network, mobile on any other.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public Font getFont() {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return Font.none;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? Font.wifi : Font.mobile;
	}

	@Override
	public void post(String type, String parameters, Callback callback) {
		socialService.post(parameters, callback);
	}

	@Override
	public void graphRequest(String node, String type, Callback callback) {
		socialService.request(node, callback);
	}

	/**
	 * The Facebook profile is loaded by FacebookHelper through the social service; no other profile
	 * is kept on the device, so the callback gets null.
	 */
	@Override
	public void loadProfile(ActionCallback callback) {
		perform(callback, null);
	}

	/**
	 * The Facebook friends the user may invite.
	 */
	@Override
	public void loadFriends(ActionCallback callback) {
		socialService.login(callback);
	}

	/**
	 * Rankings come from the game server; the device keeps none, so the callback gets null.
	 */
	@Override
	public void loadRanking(ActionCallback callback) {
		perform(callback, null);
	}

	@Override
	public void getContacts(ActionCallback callback) {
		resultHandler.loadContacts(callback);
	}

	/**
	 * Text is typed through the text dialog of onShow; when no field has the focus any more, the
	 * soft keyboard is put away.
	 */
	@Override
	public void setFocusedField(InputField field) {
		if (field == null) {
			Gdx.input.setOnscreenKeyboardVisible(false);
		}
	}

	@Override
	public void openNetworkSettings() {
		startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	@Override
	public void sendSms(String text, String phone, Callback callback) {
		this.pendingCallback = callback;
		sendTextMessage(phone, text, SMS_SENT, SMS_DELIVERED);
	}

	@Override
	public void composeSms(String phone, String text, Callback callback) {
		this.pendingCallback = callback;
		sendTextMessage(phone, text, SMS_RETRY_SENT, SMS_RETRY_DELIVERED);
	}

	/**
	 * Sends the text; the phone reports the sending and the delivery through the two broadcasts.
	 * When the phone refuses to send (no SMS permission, no number), the callback fails at once.
	 */
	private void sendTextMessage(String phone, String text, String sentAction, String deliveredAction) {
		PendingIntent sent = PendingIntent.getBroadcast(activity, 0,
				new Intent(sentAction).setPackage(activity.getPackageName()), 0);
		PendingIntent delivered = PendingIntent.getBroadcast(activity, 0,
				new Intent(deliveredAction).setPackage(activity.getPackageName()), 0);
		try {
			SmsManager.getDefault().sendTextMessage(phone, null, text, sent, delivered);
		} catch (RuntimeException e) {
			Gdx.app.error("AndroidPlatform", "sendSms: " + e);
			activity.postGameAction();
		}
	}

	/**
	 * Shows the page in a web view over the game; the listener gets each url the view loads, on the
	 * rendering thread.
	 */
	@Override
	public void openWebView(final String url, final ActionCallback urlListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView view = new WebView(activity);
				view.getSettings().setJavaScriptEnabled(true);
				view.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String loadedUrl, Bitmap favicon) {
						perform(urlListener, loadedUrl);
					}
				});
				Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				dialog.setContentView(view);
				view.loadUrl(url);
				dialog.show();
			}
		});
	}

	@Override
	public void sendEmail(String[] to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, to);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(intent);
	}

	/**
	 * A yes/no dialog that only its buttons close; the callback gets Boolean.TRUE or Boolean.FALSE
	 * on the rendering thread.
	 */
	@Override
	public void confirm(final String message, final ActionCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								perform(callback, Boolean.TRUE);
							}
						}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								perform(callback, Boolean.FALSE);
							}
						}).show();
			}
		});
	}

	/**
	 * Lets the user pick a phone number from the contacts; MainActivity hands the answer to
	 * onPhonePicked.
	 */
	@Override
	public void requestPendingText(ActionCallback callback) {
		this.phoneCallback = callback;
		final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivityForResult(intent, REQUEST_PICK_PHONE);
				} catch (ActivityNotFoundException e) {
					onPhonePicked(Activity.RESULT_CANCELED, null);
				}
			}
		});
	}

	/**
	 * The picked contact's number, or null when nothing was picked.
	 */
	void onPhonePicked(int resultCode, Intent data) {
		String number = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			Cursor cursor = activity.getContentResolver().query(data.getData(),
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					number = cursor.getString(0);
				}
				cursor.close();
			}
		}
		perform(phoneCallback, number);
		phoneCallback = null;
	}

	@Override
	public void capturePhoto(final ActionCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.imageController.startCapture(callback);
			}
		});
	}

	@Override
	public void pickFromGallery(final ActionCallback callback) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.imageController.startPick(callback);
			}
		});
	}

	/**
	 * With location off the user is asked to turn it on and the callback gets null.
	 */
	@Override
	public void requestLocation(ActionCallback callback) {
		if (locationHelper.isLocationEnabled()) {
			locationHelper.requestLocation(callback);
		} else {
			locationHelper.notifyLocationDisabled();
			perform(callback, null);
		}
	}

	/**
	 * The callback is kept as currentCallback and gets the device's location when location is on.
	 */
	@Override
	public void setCallback(ActionCallback callback) {
		this.currentCallback = callback;
		if (callback != null && locationHelper.isLocationEnabled()) {
			locationHelper.requestLocation(callback);
		}
	}

	@Override
	public boolean isContactEnabled() {
		return activity.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * The analytics events are sent without the user's name, so nothing keeps it.
	 */
	@Override
	public void setUsername(String name) {
	}

	@Override
	public SocialSession getSocialHub() {
		return socialHub;
	}

	/**
	 * The install referrer that InstallReferrerReceiver kept, or null.
	 */
	@Override
	public String getPendingText() {
		return InstallReferrerReceiver.getReferrer(activity);
	}

	private void startActivity(final Intent intent) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Gdx.app.error("AndroidPlatform", "no activity for " + intent);
				}
			}
		});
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
}
