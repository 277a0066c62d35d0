/*
 * Routes a payment option picked in the top-up screen to the matching charge flow. actionPerformed
 * stores the Payment it receives and converts its charge_type with ChargeType.fromValue. SMS, card
 * entry, web link and win options are handed to TopupScreen methods. Store options start a gdx-pay
 * purchase, but only when the running platform matches that store and PurchaseSystem reports
 * itself installed; otherwise the tap does nothing.
 */
package vn.quaratra.screens.payment;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.PurchaseSystem;

import iwin.vn.json.message.payment.ChargeType;
import iwin.vn.json.message.payment.Payment;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class PaymentActionHandler implements ActionCallback {

	/**
	 * Last value passed to actionPerformed; it is assigned before the null check, so it can be
	 * null.
	 */
	Payment payment;

	final TopupScreen owner;

	PaymentActionHandler(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object data) {
		this.payment = (Payment) data;
		if (payment != null) {
			final ChargeType type = ChargeType.fromValue(payment.charge_type);
			switch (type) {
			case sms: {
				TopupScreen.showTopupSMS();
				break;
			}
			case input_2_field: {
				owner.showTopupCard(payment);
				break;
			}
			case apple_app_store: {
				if (Gdx.app.getType() == Application.ApplicationType.iOS && PurchaseSystem.installed()) {
					DialogUtils.showLoading();
					// iOS product ids join the app bundle id and the payment code with a dot, e.g.
					// bundle "a.b" and code "gold1" give "a.b.gold1"; the macOS and Google
					// branches send the code alone.
					final String sku = DeviceLocator.getDevice().getBundleID() + "." + payment.data.code;
					PurchaseSystem.purchase(sku);
				}
				break;
			}
			case apple_macos_app_store: {
				if (Gdx.app.getType() == Application.ApplicationType.Desktop && PurchaseSystem.installed()) {
					DialogUtils.showLoading();
					final String sku = payment.data.code;
					PurchaseSystem.purchase(sku);
				}
				break;
			}
			case google_app_store: {
				if (Gdx.app.getType() == Application.ApplicationType.Android && payment != null && payment.data != null
						&& PurchaseSystem.installed()) {
					DialogUtils.showLoading();
					PurchaseSystem.purchase(payment.data.code);
				}
				break;
			}
			case web: {
				owner.openAtmLink(payment);
				break;
			}
			case win: {
				TopupScreen.useWin();
				break;
			}
			default:
				break;
			}
		}
	}

}
