/*
 * Success callback of ConnectAction's async step; it connects to whichever server GlobalService
 * reports as active.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;

final class ConnectSuccessListener implements ActionCallback {
	final ConnectAction owner;

	ConnectSuccessListener(ConnectAction owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		GlobalService.connectActiveServer();
	}
}
