/*
 * Runs the game's Android platform jobs under Robolectric. Each test starts the game, calls a
 * Platform or helper entry point, and then plays the phone's side: activity results, sent and
 * delivered SMS intents, a bound billing service, broadcasts or installed packages. It then checks
 * what an Answers or Purchases recorder heard. Between the steps, tests call idle() to run what is
 * queued on the main looper, and start.frame(). Often they do this in a bounded loop with short
 * sleeps, so work done off the main thread has time to report. Contact tests fill AddressBook
 * before loading.
 */
package vn.lanbevan.iwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.telephony.SmsManager;

import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.torvario.android.billing.IBillingService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.server.GameServer;
import vn.lanbevan.iwin.desktop.GameDriver;
import vn.me.ui.platform.Contact2;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.Callback;
import vn.quaratra.models.AppOrCategory;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.quaratra.social.google.GoogleAccount;

/**
 * The Android jobs, each through MainActivity and its Platform as the game calls them; Robolectric
 * plays the phone (address book, SMS, other apps...).
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidJobsTest {

	/** What a Callback or ActionCallback heard. */
	static final class Answers implements Callback, vn.me.ui.widget.ActionCallback {
		/**
		 * heard keeps the kind of each call in order, and values keeps the argument at the same
		 * index. So values.get(0) is the payload of the first answer.
		 */
		final List<String> heard = new ArrayList<>();
		final List<Object> values = new ArrayList<>();

		@Override
		public void onSucceed(Object obj) {
			heard.add("succeed");
			values.add(obj);
		}

		@Override
		public void onFail(Object obj) {
			heard.add("fail");
			values.add(obj);
		}

		@Override
		public void actionPerformed(Object obj) {
			heard.add("action");
			values.add(obj);
		}
	}

	private static void idle() {
		// Robolectric holds main-looper work until it is run. This runs the tasks that are due, so
		// posted results reach their handlers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void readsTheSimAndPhoneContactsSortedWithoutRepeatedNumbers() throws Exception {
		AddressBook.install();
		AddressBook.simContact("Bình", "090-111 2222");
		AddressBook.phoneContact("an", "0903334444");
		AddressBook.phoneContact("Chi", "0901112222");
		List<Contact2> contacts = loadContacts();
		// Chi's number matches Bình's SIM number once the spaces and dash are dropped. Only one
		// contact keeps it, under the SIM name Bình, and Chi is gone. "an" comes before "Bình",
		// which plain character order, with upper case first, would not give.
		assertEquals(2, contacts.size());
		assertEquals("an", contacts.get(0).getName());
		assertEquals("[0903334444]", contacts.get(0).getPhones().toString());
		assertEquals("Bình", contacts.get(1).getName());
		assertEquals("[0901112222]", contacts.get(1).getPhones().toString());
		assertFalse("the address book is read off the UI thread", AddressBook.readOnMainThread);
	}

	/** Starts the game and reads the address book as the game asks for it. */
	@SuppressWarnings("unchecked")
	private static List<Contact2> loadContacts() throws InterruptedException {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		Platform.instance.getResultHandler().loadContacts(answers);
		// Polls up to 200 times with 10 ms sleeps, pumping both the looper and the game's frames,
		// until any value arrives. If none comes, get(0) below fails the test.
		for (int i = 0; i < 200 && answers.values.isEmpty(); i++) {
			idle();
			start.frame();
			Thread.sleep(10);
		}
		return (List<Contact2>) answers.values.get(0);
	}

	@Test
	public void readsContactsThatHaveNoName() throws Exception {
		AddressBook.install();
		AddressBook.simContact(null, "0907778888");
		AddressBook.simContact("Dung", "0906667777");
		AddressBook.phoneContact(null, "0905556666");
		List<Contact2> contacts = loadContacts();
		List<String> numbers = new ArrayList<>();
		for (Contact2 contact : contacts) {
			numbers.add(contact.getPhones().toString());
		}
		// Sorting the numbers keeps the check independent of where unnamed contacts land in the
		// order. All three must survive, including the SIM and phone entries whose name is null.
		Collections.sort(numbers);
		assertEquals("[[0905556666], [0906667777], [0907778888]]", numbers.toString());
	}

	@Test
	public void picksAPhotoAndCropsIt() throws Exception {
		AndroidStart start = AndroidStart.game();
		File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "photo.png");
		photo.getParentFile().mkdirs();
		new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES).mkdirs();
		// The source photo is 300x200. Whatever its size, the cropped result checked below must
		// come back 128x128.
		BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		image.setRGB(150, 100, 0xff0000);
		ImageIO.write(image, "png", photo);
		Answers answers = new Answers();

		Platform.instance.pickFromGallery(answers);
		// The game starts an ACTION_PICK activity for a result. The test answers it itself with
		// the photo's file URI, as a gallery app would.
		ShadowActivity.IntentForResult pick = shadowOf(start.activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(start.activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		View crop = start.activity.cropDialog.findViewById(R.id.layout_crop_button_crop);
		View loading = start.activity.cropDialog.findViewById(R.id.layout_crop_progress_loading);
		// The crop button is clicked only after the loading view hides, or after 100 tries of 20
		// ms.
		for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
			idle();
			Thread.sleep(20);
		}
		crop.performClick();
		// Waits, pumping the looper and the game's frames, until the cropped bytes are delivered.
		// The dialog must also be closed by then.
		for (int i = 0; i < 100 && answers.values.isEmpty(); i++) {
			idle();
			Thread.sleep(20);
			start.frame();
		}

		assertFalse(start.activity.cropDialog.isShowing());
		byte[] cropped = (byte[]) answers.values.get(0);
		// Decoding with ImageIO checks that the answer is encoded image bytes, not raw pixels.
		BufferedImage result = ImageIO.read(new ByteArrayInputStream(cropped));
		assertEquals(128, result.getWidth());
		assertEquals(128, result.getHeight());
	}

	@Test
	public void sendsAnSmsAndHearsItWasDelivered() throws Exception {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		// sendSms takes the text first and the number second. composeSms below takes them the
		// other way round.
		Platform.instance.sendSms("NAP 10000", "8785", answers);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8785", sms.getDestinationAddress());
		assertEquals("NAP 10000", sms.getText());
		// Both the sent and the delivery PendingIntents report RESULT_OK. Together they must
		// produce exactly one succeed.
		sms.getSentIntent().send(start.activity, Activity.RESULT_OK, null);
		sms.getDeliveryIntent().send(start.activity, Activity.RESULT_OK, null);
		idle();
		start.frame();

		assertEquals("[succeed]", answers.heard.toString());
	}

	@Test
	public void smsThePhoneCouldNotSendFailsOnce() throws Exception {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		Platform.instance.composeSms("8785", "NAP 10000", answers);
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("8785", sms.getDestinationAddress());
		// The sent report fails with no service and the delivery report is cancelled. The caller
		// must hear a single fail, not one per report.
		sms.getSentIntent().send(start.activity, SmsManager.RESULT_ERROR_NO_SERVICE, null);
		sms.getDeliveryIntent().send(start.activity, Activity.RESULT_CANCELED, null);
		idle();
		start.frame();

		assertEquals("[fail]", answers.heard.toString());
	}

	@Test
	public void sharesALinkOnFacebook() {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		FacebookHelper.loadFriendInfo("iwin.example/su-kien", answers);
		idle();
		start.frame();

		assertEquals("[succeed]", answers.heard.toString());
		// The value is a string that must start with "fbuser_".
		assertTrue(((String) answers.values.get(0)).startsWith("fbuser_"));
	}

	@Test
	public void signsInWithFacebook() throws Exception {
		// Port 0 lets the stub server take any free port. The server property points the game at
		// it and is set after activity() but before create() starts the game.
		GameServer server = new GameServer(0);
		server.start();
		AndroidStart start = AndroidStart.activity();
		System.setProperty("server", "127.0.0.1:" + server.getPort());
		start.create();

		// A new Facebook user: "Đăng nhập", "Đăng nhập bằng FB", then the register dialog.
		start.tap("Đăng nhập");
		start.tap("Đăng nhập bằng FB");
		start.find(GameDriver.text("Đăng ký tài khoản game bài"), "the register dialog");
		start.tap("Đồng ý");
		((TextField) start.find(GameDriver.text("txtnick"), "the nick field")).setText("fbnick");
		((TextField) start.find(GameDriver.text("txtpass"), "the password field")).setText("matkhau1");
		((TextField) start.find(GameDriver.text("txtRePass"), "the repeated password")).setText("matkhau1");
		start.tap("Đăng ký");

		// Sign-in counts as done once a Label shows the chosen nick.
		start.find(a -> a instanceof Label && GameDriver.text("fbnick").test(a), "the lobby showing the nick");
		assertTrue(FacebookHelper.isLoggedIn());
		assertEquals("fbuser", FacebookHelper.getMyInfo().id);
		server.close();
	}

	@Test
	public void aFacebookSignInWhoseProfileRequestFailsIsAnsweredWithAFailure() {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		Platform.instance.getSocialService().login((Callback) answers);
		// signed out before the profile request goes: the Graph API refuses it
		com.facebook.AccessToken.setCurrentAccessToken(null);
		idle();
		start.frame();

		assertEquals("[fail]", answers.heard.toString());
	}

	@Test
	public void signsInWithGoogle() throws Exception {
		// The profile server is installed before the game starts.
		GoogleProfileServer.install();
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		Platform.instance.getSocialHub().connect(answers);
		// Only the looper is pumped here, up to 200 times with 10 ms sleeps, until any answer
		// arrives.
		for (int i = 0; i < 200 && answers.heard.isEmpty(); i++) {
			idle();
			Thread.sleep(10);
		}

		assertEquals("[succeed]", answers.heard.toString());
		assertEquals("gpuser@gmail.com", ((GoogleAccount) answers.values.get(0)).email);
		assertTrue(Platform.instance.getSocialHub().isLoggedIn());
		// The access token must equal the one the stub issues for the user gpuser.
		assertEquals(stubs.server.SignInToken.of("gpuser"), Platform.instance.getSocialHub().getAccessToken());
	}

	@Test
	public void thePlayStoreRefusesAnUnpaidPurchase() {
		AndroidStart start = AndroidStart.game();
		UnpaidStore store = new UnpaidStore();
		// Binding with the store's bind action and package is routed to UnpaidStore. The purchase
		// manager then talks to it inside the test process.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(PlayStorePurchaseManager.BIND_ACTION).setPackage(PlayStorePurchaseManager.STORE_PACKAGE),
				new ComponentName(PlayStorePurchaseManager.STORE_PACKAGE, "Billing"), store);
		PurchaseManagerConfig offers = new PurchaseManagerConfig();
		offers.addOffer(new Offer().setType(OfferType.CONSUMABLE).setIdentifier("win_20000"));
		Purchases purchases = new Purchases();

		PurchaseSystem.install(purchases, offers);
		// Lets the bind and setup finish, and handleInstall arrive, before purchase is called.
		idle();
		PurchaseSystem.purchase("win_20000");

		assertEquals("[win_20000]", store.asked.toString());
		// A buy intent refused with code 6 must end in handlePurchaseError, not in a cancel.
		// Afterwards the system still reports itself installed.
		assertEquals("[installed, error]", purchases.heard.toString());
		assertTrue(PurchaseSystem.installed());
	}

	@Test
	public void showsAPushMessage() {
		AndroidStart start = AndroidStart.game();

		// The broadcast carries the push action and a JSON payload under com.parse.Data, and
		// setPackage keeps it inside the app. The payload's alert text must become the dialog's
		// message, under the title iWin.
		start.activity.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
				.setPackage(start.activity.getPackageName())
				.putExtra("com.parse.Data", "{\"alert\":\"Sự kiện mới đã bắt đầu\"}"));
		idle();

		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("Sự kiện mới đã bắt đầu", alert.getMessage().toString());
		assertEquals("iWin", alert.getTitle().toString());
	}

	@Test
	public void launchesAnInstalledApp() {
		AndroidStart start = AndroidStart.game();
		// The package gets a launcher activity, so openLink can start the app itself rather than
		// its store page.
		installLauncherApp("vn.other.game");
		AppOrCategory app = new AppOrCategory();
		app.linkApp = "vn.other.game";
		app.linkWeb = "https://play.google.com/store/apps/details?id=vn.other.game";

		GameController.openLink(app);
		idle();

		Intent launched = shadowOf(start.activity).getNextStartedActivity();
		assertEquals("vn.other.game", launched.getComponent().getPackageName());
	}

	@Test
	public void aMissingAppIsReportedToTheCaller() {
		AndroidStart start = AndroidStart.game();
		Answers answers = new Answers();

		Platform.instance.getRequestHandler().launchPackage("vn.not.installed", answers);
		idle();
		start.frame();

		assertNull(shadowOf(start.activity).getNextStartedActivity());
		// The caller hears the asserted message string as its value, and no activity starts.
		assertEquals("[Không tồn tại package này trên máy.]", answers.values.toString());
	}

	@Test
	public void aLinkToAMissingAppOpensItsStorePage() {
		AndroidStart start = AndroidStart.game();
		AppOrCategory app = new AppOrCategory();
		app.linkApp = "vn.not.installed";
		app.linkWeb = "https://play.google.com/store/apps/details?id=vn.not.installed";

		GameController.openLink(app);
		idle();

		Intent store = shadowOf(start.activity).getNextStartedActivity();
		assertNotNull(store);
		assertEquals("market://details?id=vn.not.installed", store.getDataString());
	}

	/** What the game's purchase observer heard. */
	static final class Purchases implements PurchaseObserver {
		/**
		 * Each callback appends a fixed tag, so a test compares the whole ordered list as one
		 * string.
		 */
		final List<String> heard = new ArrayList<>();

		@Override
		public void handleInstall() {
			heard.add("installed");
		}

		@Override
		public void handleInstallError(Throwable e) {
			heard.add("install error");
		}

		@Override
		public void handleRestore(Transaction[] transactions) {
			heard.add("restored");
		}

		@Override
		public void handleRestoreError(Throwable e) {
			heard.add("restore error");
		}

		@Override
		public void handlePurchase(Transaction transaction) {
			heard.add("bought");
		}

		@Override
		public void handlePurchaseError(Throwable e) {
			heard.add("error");
		}

		@Override
		public void handlePurchaseCanceled() {
			heard.add("cancelled");
		}
	}

	/** The Play Store's billing service of the test's phone: it sells nothing unpaid. */
	static final class UnpaidStore extends IBillingService.Stub {
		/**
		 * The SKU of each buy intent requested, in the order asked.
		 */
		final List<String> asked = new ArrayList<>();

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean setEnabled(boolean enabled) {
			return enabled;
		}

		@Override
		public int checkSupported(int api, String packageName, String type) {
			// Answers 0 (OK) only for API 3 with the in-app type, and 3 (billing unavailable) for
			// anything else.
			return api == 3 && "inapp".equals(type) ? 0 : 3;
		}

		@Override
		public Bundle requestWithExtras(int api, String packageName, String type, Bundle skus) {
			// The details query gets OK with an empty list, so the store describes no offer.
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
			return answer;
		}

		/** The buy intent: refused (6, ERROR), as nobody pays here. */
		@Override
		public Bundle requestWithTwoStrings(int api, String packageName, String sku, String type, String payload) {
			asked.add(sku);
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 6);
			return answer;
		}

		@Override
		public Bundle requestWithStrings(int api, String packageName, String type, String token) {
			// OK with empty purchase and signature lists means the phone owns nothing that could
			// be restored.
			Bundle answer = new Bundle();
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return answer;
		}

		/** Consume: nothing was bought, so nothing is owned (8). */
		@Override
		public int checkResult(int api, String packageName, String token) {
			return 8;
		}
	}

	private static void installLauncherApp(String packageName) {
		// Registers the package with an exported Main activity that answers MAIN with the LAUNCHER
		// category, so a launch-intent lookup for the package finds it.
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		packages.installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		ActivityInfo activity = packages.addActivityIfNotPresent(main);
		activity.exported = true;
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// addIntentFilterForActivity declares a checked exception. It is rethrown unchecked, so
		// callers need no throws clause.
		try {
			packages.addIntentFilterForActivity(main, launcher);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
