/*
 * Hides the wait dialog through DialogUtils, then forwards to the optional wrapped callback with a
 * null argument instead of the button; with no wrapped callback it only hides the dialog.
 */
package vn.quaratra.screens.menu;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class CloseDialogListener implements ActionCallback {
	
	final MainScreen screen;
	final ActionCallback listener;
	
	CloseDialogListener(MainScreen screen, ActionCallback listener) {
		super();
		this.screen = screen;
		this.listener = listener;
	}

	@Override
	public void actionPerformed(Object button) {
		DialogUtils.hideWaitDialog();
		if (listener != null)
			listener.actionPerformed(null);
	}
	
}
