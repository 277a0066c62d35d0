/*
 * Closes the friendsPanel held by the given ShareAction when the action fires; the argument is
 * ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

/**
 * Closes the share action's panel.
 */
class ClosePanelListener implements ActionCallback {
	final ShareAction shareAction;

	ClosePanelListener(ShareAction shareAction) {
		this.shareAction = shareAction;
	}

	@Override
	public void actionPerformed(Object arg0) {
		this.shareAction.friendsPanel.close();
	}
}
