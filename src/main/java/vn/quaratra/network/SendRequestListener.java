/*
 * Sends the two stored strings through Platform.sendSms in the given order and leaves the outcome
 * to SendRequestCallback. Unlike the gift path, a failure is not followed by a retry.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;

/**
 * Action when send request.
 */
class SendRequestListener implements ActionCallback {
	final GlobalLogicHandler handler;
	final String first;
	final String second;

	SendRequestListener(GlobalLogicHandler handler, String first, String second) {
		this.handler = handler;
		this.first = first;
		this.second = second;
	}

	@Override
	public void actionPerformed(Object arg) {
		Platform.instance.sendSms(this.first, this.second, new SendRequestCallback(this));
	}
}
