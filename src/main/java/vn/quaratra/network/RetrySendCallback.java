/*
 * Result of the composed-message retry. Failure shows a notice; success sends the original two
 * strings to GlobalService, the same as a first-try success.
 */
package vn.quaratra.network;

import vn.me.ui.widget.Callback;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;

/**
 * Result of the retry.
 */
class RetrySendCallback implements Callback {
	final RetrySendListener listener;

	RetrySendCallback(RetrySendListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFail(Object arg0) {
		DialogUtils.showNotice(Strings.get(310));
	}

	@Override
	public void onSucceed(Object arg0) {
		// The field chain walks RetrySendListener, RetryDialogListener and GiftSendCallback back
		// to SendGiftListener's stored strings.
		GlobalService.sendStringPairCommand57(this.listener.listener.callback.listener.first, this.listener.listener.callback.listener.second);
	}
}
