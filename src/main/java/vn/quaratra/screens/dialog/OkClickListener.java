/*
 * OK button handler for CacheRequest; it ignores its data and runs the same submitAction as
 * keyboard confirm.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class OkClickListener implements ActionCallback {
	final CacheRequest dialog;

	OkClickListener(final CacheRequest dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(final Object data) {
		dialog.submitAction.actionPerformed(null);
	}
}
