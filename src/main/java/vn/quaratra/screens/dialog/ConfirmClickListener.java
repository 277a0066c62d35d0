/*
 * Keyboard confirm handler for the CacheRequest field; it ignores its data and runs the dialog's
 * submitAction.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class ConfirmClickListener implements ActionCallback {
	final CacheRequest dialog;

	ConfirmClickListener(final CacheRequest dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final Object data) {
		dialog.submitAction.actionPerformed(null);
	}
}
