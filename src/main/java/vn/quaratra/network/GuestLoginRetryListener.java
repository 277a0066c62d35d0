/*
 * Sends command 502 for the current game screen's game and room with flag 1, without the loading
 * dialog that the flag-0 path shows.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GuestLoginRetryListener implements ActionCallback {
	final GlobalMessageHandler owner;

	GuestLoginRetryListener(GlobalMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(final Object o) {
		GlobalService.sendCommand502(GameController.currentGameScreen.gameId, GameController.currentGameScreen.roomId, (byte) 1);
	}
}
