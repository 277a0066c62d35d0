/*
 * Retries through Platform.composeSms, passing the stored pair as second then first, the reverse
 * of the sendSms order, and routes the result to RetrySendCallback.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;

/**
 * Retries sending through the alternate platform call.
 */
class RetrySendListener implements ActionCallback {
	final RetryDialogListener listener;

	RetrySendListener(RetryDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void actionPerformed(Object arg0) {
		Platform.instance.composeSms(this.listener.callback.listener.second, this.listener.callback.listener.first, new RetrySendCallback(this));
	}
}
