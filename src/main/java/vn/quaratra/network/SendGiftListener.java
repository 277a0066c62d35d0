package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;

/**
 * Sends a platform request; on failure the user is offered a retry.
 */
class SendGiftListener implements ActionCallback {
	final GlobalLogicHandler handler;
	final String first;
	final String second;

	SendGiftListener(GlobalLogicHandler handler, String first, String second) {
		this.handler = handler;
		this.first = first;
		this.second = second;
	}

	@Override
	public void actionPerformed(Object arg) {
		// Each click creates a new callback, which links the result back to these two strings.
		Platform.instance.sendSms(this.first, this.second, new GiftSendCallback(this));
	}
}
