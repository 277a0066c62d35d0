package vn.quaratra.network;

import vn.me.ui.widget.Callback;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.Strings;

/**
 * Shows a notice once the request succeeds; failures are ignored.
 */
class ThanksCallback implements Callback {
	final GlobalLogicHandler handler;

	ThanksCallback(GlobalLogicHandler handler) {
		this.handler = handler;
	}

	/**
	 * A failure shows nothing to the user; only a success shows the notice.
	 */
	@Override
	public void onFail(Object arg0) {
	}

	@Override
	public void onSucceed(Object arg0) {
		DialogUtils.showNotice(Strings.get(898));
	}
}
