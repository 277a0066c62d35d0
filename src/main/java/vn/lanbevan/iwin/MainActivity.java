package vn.lanbevan.iwin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseSystem;

import vn.lanbevan.iwin.imagecontroller.CropImageLayout;
import vn.lanbevan.iwin.imagecontroller.ImagePickerHelper;
import vn.me.mobo.android.MoboAndroidApplication;
import vn.me.mobo.android.MoboSDKReflection;
import vn.quaratra.social.google.GoogleSignIn;

/**
 * The Android start: builds the Android Platform (gameHolder) and runs IWinGame on it, with the
 * Google Play store as gdx-pay's purchase manager. It hosts the photo crop dialog, hands activity
 * results to the image picker, the sign-ins and the store, hears the SMS reports and forwards its
 * lifecycle to the Mobo SDK.
 */
public class MainActivity extends MoboAndroidApplication {

	/** The running activity; DeviceManager reads the device through it. */
	public static MainActivity instance;

	/** The Platform of the game; it keeps the callback of the SMS being sent. */
	AndroidPlatform gameHolder;
	Dialog cropDialog;
	ImagePickerHelper imageController;
	private BroadcastReceiver[] smsReceivers;
	/** The store of the top-up screen's Google Play offers (gdx-pay's PurchaseSystem). */
	private PlayStorePurchaseManager store;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		imageController = new ImagePickerHelper(this);
		gameHolder = new AndroidPlatform(this);
		gameHolder.init();
		registerSmsReceivers();
		if (Build.VERSION.SDK_INT >= 23) {
			requestPermissions(new String[] { Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS,
					Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS,
					Manifest.permission.READ_PHONE_STATE }, 0);
		}
		store = new PlayStorePurchaseManager(this);
		PurchaseSystem.setManager(store);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		initialize(new IWinGame(gameHolder), config);
		MoboSDKReflection.onCreate(this);
	}

	/**
	 * The sent and delivered reports of both SMS sends of the Platform.
	 */
	private void registerSmsReceivers() {
		smsReceivers = new BroadcastReceiver[] { new ResultCodeReceiver(this), new ResultCodeReceiver2(this),
				new RetryCodeReceiver(this), new ExitResultReceiver(this) };
		String[] actions = { AndroidPlatform.SMS_SENT, AndroidPlatform.SMS_DELIVERED, AndroidPlatform.SMS_RETRY_SENT,
				AndroidPlatform.SMS_RETRY_DELIVERED };
		for (int i = 0; i < smsReceivers.length; i++) {
			registerReceiver(smsReceivers[i], new IntentFilter(actions[i]));
		}
	}

	/** The SMS was delivered: the pending callback succeeds. */
	static void handleResultOk(MainActivity activity) {
		Gdx.app.postRunnable(new SuccessCallbackRunnable(activity));
	}

	/** The SMS was not sent or not delivered: the pending callback fails. */
	void postGameAction() {
		Gdx.app.postRunnable(new FailCallbackRunnable(this));
	}

	/**
	 * True when Google Play services can be used; otherwise their error dialog is shown.
	 */
	public boolean checkPlayServices() {
		int resultCode = com.google.android.gms.common.e.a(this);
		if (resultCode != 0) {
			runOnUiThread(new ErrorDialogRunnable(this, resultCode));
			return false;
		}
		return true;
	}

	/**
	 * Shows the crop dialog on the image of intent.getData(); the extras output_size and
	 * output_type set the cropped image. Its end reaches imageController as request 1002.
	 */
	public void showCropDialog(Intent intent) {
		CropImageLayout layout = new CropImageLayout(this);
		layout.setData2(this, intent);
		layout.setCallback(new ResultDialogAction(this));
		cropDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		cropDialog.setContentView(layout);
		// Only the layout's crop and cancel buttons close it, so the picker always gets an answer.
		cropDialog.setCancelable(false);
		cropDialog.show();
	}

	/**
	 * 1000/1001/1002: camera, gallery and crop (the image picker); 1006: the Google account
	 * resolution; 0: the Google error dialog or the consent to the Google profile, after which the
	 * sign-in starts again; 1003: the phone number picker; 1004: the store's buy screen. Facebook's
	 * login and dialogs get every result too.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1000:
		case 1001:
		case 1002:
			imageController.onActivityResult(requestCode, resultCode, data);
			break;
		case 1006:
			gameHolder.socialHub.onActivityResult(requestCode, resultCode);
			break;
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				GoogleSignIn.login();
			}
			break;
		case AndroidPlatform.REQUEST_PICK_PHONE:
			gameHolder.onPhonePicked(resultCode, data);
			break;
		case PlayStorePurchaseManager.REQUEST_PURCHASE:
			store.onPurchaseResult(resultCode, data);
			break;
		default:
			break;
		}
		gameHolder.socialService.callbackManager.onActivityResult(requestCode, resultCode, data);
		MoboSDKReflection.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MoboSDKReflection.onBack(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MoboSDKReflection.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MoboSDKReflection.onResume();
	}

	@Override
	protected void onPause() {
		MoboSDKReflection.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		MoboSDKReflection.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		MoboSDKReflection.onDestroy();
		for (BroadcastReceiver receiver : smsReceivers) {
			unregisterReceiver(receiver);
		}
		gameHolder.release();
		super.onDestroy();
	}
}
