/*
 * Hides the wait dialog first, then runs the wrapped callback, so the dialog is gone before that
 * callback does anything.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.dialog.DialogUtils;

/**
 * Hides the wait dialog, then runs the wrapped callback.
 */
class HideDialogListener implements ActionCallback {
	final GameEntryAction action2;
	final ActionCallback callback;

	HideDialogListener(GameEntryAction action2, ActionCallback callback) {
		this.action2 = action2;
		this.callback = callback;
	}

	@Override
	public void actionPerformed(Object arg) {
		DialogUtils.hideWaitDialog();
		// The incoming argument is not forwarded; the wrapped callback always receives null.
		callback.actionPerformed(null);
	}
}
