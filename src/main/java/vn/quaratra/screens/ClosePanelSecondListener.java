/*
 * Closes its ShareAction's friendsPanel each time it fires, doing exactly what ClosePanelListener
 * does.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

/**
 * Closes the share action's panel.
 */
class ClosePanelSecondListener implements ActionCallback {
	final ShareAction shareAction2;

	ClosePanelSecondListener(ShareAction shareAction2) {
		this.shareAction2 = shareAction2;
	}

	@Override
	public void actionPerformed(Object arg0) {
		this.shareAction2.friendsPanel.close();
	}
}
