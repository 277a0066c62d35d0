/*
 * Reports a platform send result only through notices, one string on failure and another on
 * success, with no further service call or retry.
 */
package vn.quaratra.network;

import vn.me.ui.widget.Callback;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;

/**
 * Listener when sending request fail or succeed.
 */
class SendRequestCallback implements Callback {
	final SendRequestListener listener;

	SendRequestCallback(SendRequestListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFail(Object arg0) {
		DialogUtils.showNotice(Strings.get(310));
	}

	@Override
	public void onSucceed(Object arg0) {
		DialogUtils.showNotice(Strings.get(252));
	}
}
