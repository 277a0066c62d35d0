/*
 * Sends the CacheRequest reply and closes the dialog.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class SubmitAction implements ActionCallback {
	final CacheRequest dialog;

	SubmitAction(final CacheRequest dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final Object data) {
		// The text is sent exactly as typed, empty included, together with the userId set by
		// configure.
		GlobalService.sendCommand3002(dialog.userId, dialog.inputField.getText());
		dialog.hide();
	}
}
