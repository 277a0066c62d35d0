/*
 * Runs after the user confirms the ignore dialog. It calls requestFacebookInfo with argument 4,
 * then calls the gift screen's back(), which opens the account screen.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class IgnoreConfirmAction implements ActionCallback {
	final IgnoreGiftAction parent;
	IgnoreConfirmAction(IgnoreGiftAction parent) {
		this.parent = parent;
	}

	@Override
	public final void actionPerformed(Object data) {
		GlobalService.requestFacebookInfo(4);
		parent.screen.back();
	}
}
