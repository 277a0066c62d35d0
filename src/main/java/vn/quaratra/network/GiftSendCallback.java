/*
 * Handles the result of the first platform send. Failure starts a confirm-then-retry chain through
 * RetryDialogListener. Success shows a notice and passes the same two strings to GlobalService.
 */
package vn.quaratra.network;

import vn.me.ui.widget.Callback;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;

/**
 * Result of the first send attempt.
 */
class GiftSendCallback implements Callback {
	final SendGiftListener listener;

	GiftSendCallback(SendGiftListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFail(Object arg0) {
		// Confirming this dialog runs RetryDialogListener, which then offers the actual retry
		// choice.
		DialogUtils.showConfirm(Strings.get(35), new RetryDialogListener(this));
	}

	@Override
	public void onSucceed(Object arg) {
		DialogUtils.showNotice(Strings.get(278));
		GlobalService.sendStringPairCommand57(listener.first, listener.second);
	}
}
