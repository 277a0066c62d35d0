package vn.lanbevan.iwin;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.badlogic.gdx.pay.GdxPayException;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;

import com.torvario.android.billing.IBillingService;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Google Play store of the Android start (gdx-pay's PurchaseManager, set by MainActivity): it
 * binds the store's billing service and talks to it through IBillingService (API 3, in-app items):
 * checkSupported, requestWithExtras (item details), requestWithTwoStrings (the buy intent),
 * requestWithStrings (items owned) and checkResult (consume). The store's buy screen answers
 * MainActivity as request REQUEST_PURCHASE; a bought item is consumed, since the game's offers are
 * consumable top-ups.
 */
final class PlayStorePurchaseManager implements PurchaseManager, ServiceConnection {

	static final int REQUEST_PURCHASE = 1004;
	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String STORE_PACKAGE = "com.android.vending";
	private static final int API = 3;
	private static final String TYPE = "inapp";
	/** The store's answers: 0 done, 1 cancelled by the user; anything else is a refusal. */
	private static final int OK = 0;
	private static final int USER_CANCELED = 1;

	private final Activity activity;
	private PurchaseObserver observer;
	private PurchaseManagerConfig config;
	private IBillingService service;
	private boolean bound;
	private boolean installed;

	PlayStorePurchaseManager(Activity activity) {
		this.activity = activity;
	}

	@Override
	public String storeName() {
		return PurchaseManagerConfig.STORE_NAME_ANDROID_GOOGLE;
	}

	/**
	 * The observer hears handleInstall once the store's service is bound and supports in-app
	 * billing, handleInstallError otherwise.
	 */
	@Override
	public void install(PurchaseObserver observer, PurchaseManagerConfig config, boolean autoFetchInformation) {
		this.observer = observer;
		this.config = config;
		Intent intent = new Intent(BIND_ACTION).setPackage(STORE_PACKAGE);
		bound = activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			observer.handleInstallError(new GdxPayException("The Play Store's billing service is missing"));
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IBillingService.Stub.asInterface(binder);
		try {
			int answer = service.checkSupported(API, activity.getPackageName(), TYPE);
			if (answer == OK) {
				installed = true;
				observer.handleInstall();
			} else {
				observer.handleInstallError(new GdxPayException("In-app billing is not supported: " + answer));
			}
		} catch (RemoteException e) {
			observer.handleInstallError(new GdxPayException("The billing service failed", e));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		service = null;
		installed = false;
	}

	@Override
	public boolean installed() {
		return installed;
	}

	@Override
	public void dispose() {
		if (bound) {
			activity.unbindService(this);
			bound = false;
		}
		service = null;
		installed = false;
		observer = null;
	}

	/**
	 * Asks the store for the buy screen of the offer; a refusal goes to handlePurchaseError.
	 */
	@Override
	public void purchase(String identifier) {
		String sku = storeSku(identifier);
		try {
			Bundle answer = service.requestWithTwoStrings(API, activity.getPackageName(), sku, TYPE, identifier);
			int code = answer.getInt("RESPONSE_CODE");
			if (code == OK) {
				PendingIntent buy = answer.getParcelable("BUY_INTENT");
				activity.startIntentSenderForResult(buy.getIntentSender(), REQUEST_PURCHASE, new Intent(), 0, 0, 0);
			} else if (code == USER_CANCELED) {
				observer.handlePurchaseCanceled();
			} else {
				observer.handlePurchaseError(new GdxPayException("The store refused " + sku + ": " + code));
			}
		} catch (RemoteException | IntentSender.SendIntentException e) {
			observer.handlePurchaseError(new GdxPayException("The purchase of " + sku + " failed", e));
		}
	}

	/**
	 * The end of the store's buy screen: the item bought is consumed and handed on as a
	 * Transaction, with the store's data and signature for the game server.
	 */
	void onPurchaseResult(int resultCode, Intent data) {
		int code = data == null ? USER_CANCELED : data.getIntExtra("RESPONSE_CODE", OK);
		if (resultCode != Activity.RESULT_OK || code == USER_CANCELED) {
			observer.handlePurchaseCanceled();
		} else if (code != OK) {
			observer.handlePurchaseError(new GdxPayException("The store refused the purchase: " + code));
		} else {
			try {
				Transaction transaction = transaction(data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE"));
				service.checkResult(API, activity.getPackageName(), new JSONObject(transaction.getTransactionData())
						.getString("purchaseToken"));
				observer.handlePurchase(transaction);
			} catch (JSONException | RemoteException e) {
				observer.handlePurchaseError(new GdxPayException("The purchase could not be read", e));
			}
		}
	}

	/**
	 * The items the user owns, as the store lists them.
	 */
	@Override
	public void purchaseRestore() {
		try {
			Bundle answer = service.requestWithStrings(API, activity.getPackageName(), TYPE, null);
			int code = answer.getInt("RESPONSE_CODE");
			if (code != OK) {
				observer.handleRestoreError(new GdxPayException("The store refused the restore: " + code));
				return;
			}
			ArrayList<String> purchases = answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			ArrayList<String> signatures = answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
			Transaction[] transactions = new Transaction[purchases.size()];
			for (int i = 0; i < transactions.length; i++) {
				transactions[i] = transaction(purchases.get(i), signatures.get(i));
			}
			observer.handleRestore(transactions);
		} catch (JSONException | RemoteException e) {
			observer.handleRestoreError(new GdxPayException("The restore failed", e));
		}
	}

	/**
	 * The offer's title, description and price as the store shows them.
	 */
	@Override
	public Information getInformation(String identifier) {
		if (!installed) {
			return Information.UNAVAILABLE;
		}
		Bundle query = new Bundle();
		ArrayList<String> skus = new ArrayList<String>();
		skus.add(storeSku(identifier));
		query.putStringArrayList("ITEM_ID_LIST", skus);
		try {
			Bundle answer = service.requestWithExtras(API, activity.getPackageName(), TYPE, query);
			ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
			if (answer.getInt("RESPONSE_CODE") != OK || details == null || details.isEmpty()) {
				return Information.UNAVAILABLE;
			}
			JSONObject item = new JSONObject(details.get(0));
			return Information.newBuilder().localName(item.optString("title"))
					.localDescription(item.optString("description")).localPricing(item.optString("price")).build();
		} catch (JSONException | RemoteException e) {
			return Information.UNAVAILABLE;
		}
	}

	private String storeSku(String identifier) {
		Offer offer = config == null ? null : config.getOffer(identifier);
		return offer == null ? identifier : offer.getIdentifierForStore(storeName());
	}

	private Transaction transaction(String purchaseData, String signature) throws JSONException {
		JSONObject purchase = new JSONObject(purchaseData);
		Transaction transaction = new Transaction();
		transaction.setStoreName(storeName());
		Offer offer = config == null ? null : config.getOfferForStore(storeName(), purchase.getString("productId"));
		transaction.setIdentifier(offer == null ? purchase.getString("productId") : offer.getIdentifier());
		transaction.setOrderId(purchase.optString("orderId"));
		transaction.setPurchaseTime(new Date(purchase.optLong("purchaseTime")));
		transaction.setTransactionData(purchaseData);
		transaction.setTransactionDataSignature(signature);
		return transaction;
	}
}
