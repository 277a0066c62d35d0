/*
 * Sends the location to GlobalService only when the callback argument is a Platform.Coordinates.
 * Any other argument, including null, is ignored.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.me.ui.platform.Platform;

/**
 * Forwards received platform coordinates to the global service.
 */
class OpenRequestListener implements ActionCallback {
	final GlobalLogicHandler handler;

	OpenRequestListener(GlobalLogicHandler handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(Object code) {
		if (code instanceof Platform.Coordinates) {
			GlobalService.sendLocation((Platform.Coordinates) code);
		}
	}
}
