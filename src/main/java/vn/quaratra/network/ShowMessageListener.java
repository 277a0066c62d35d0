/*
 * Shows the message captured at construction in a notice dialog each time the action fires,
 * ignoring the callback argument.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.dialog.DialogUtils;

/**
 * Shows a notice with the given message.
 */
class ShowMessageListener implements ActionCallback {
	final GlobalLogicHandler handler;
	final String message;

	ShowMessageListener(GlobalLogicHandler handler, String message) {
		this.handler = handler;
		this.message = message;
	}

	@Override
	public void actionPerformed(Object arg) {
		DialogUtils.showNotice(this.message);
	}
}
