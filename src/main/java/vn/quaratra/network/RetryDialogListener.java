/*
 * Second step of the retry chain. It shows a choice whose first action runs RetrySendListener;
 * null is passed as the other action.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;

/**
 * Asks the user whether to retry sending.
 */
class RetryDialogListener implements ActionCallback {
	final GiftSendCallback callback;

	RetryDialogListener(GiftSendCallback callback) {
		this.callback = callback;
	}

	@Override
	public void actionPerformed(Object arg0) {
		DialogUtils.showChoice(Strings.get(682), new RetrySendListener(this), null);
	}
}
