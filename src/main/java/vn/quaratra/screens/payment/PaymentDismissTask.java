/*
 * Runnable whose run hides the DialogUtils wait dialog; it is built with the TopupScreen that owns
 * the payment flow.
 */
package vn.quaratra.screens.payment;

import vn.quaratra.screens.dialog.DialogUtils;

final class PaymentDismissTask implements Runnable {

	final TopupScreen owner;

	PaymentDismissTask(TopupScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		DialogUtils.hideWaitDialog();
	}

}
