/*
 * Asks GlobalService for Facebook info with code 1 when accept is true and code 2 otherwise.
 * ActivitiesScreen passes its game-request flag as accept, so game-request panels send 1.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

/**
 * Action when respond request.
 */
class RespondRequestListener implements ActionCallback {
	final ActivitiesScreen screen;
	final boolean accept;

	RespondRequestListener(ActivitiesScreen screen, boolean accept) {
		this.screen = screen;
		this.accept = accept;
	}

	@Override
	public void actionPerformed(Object arg0) {
		if (this.accept) {
			GlobalService.requestFacebookInfo(1);
		} else {
			GlobalService.requestFacebookInfo(2);
		}
	}
}
