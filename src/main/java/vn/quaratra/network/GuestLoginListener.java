/*
 * Shows the loading dialog, then sends command 502 with the current game screen's game and room
 * ids and flag 0. GuestLoginRetryListener sends the same with flag 1.
 */
package vn.quaratra.network;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GuestLoginListener implements ActionCallback {
	final GlobalMessageHandler owner;

	GuestLoginListener(GlobalMessageHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object o) {
		DialogUtils.showLoading();
		GlobalService.sendCommand502(GameController.currentGameScreen.gameId, GameController.currentGameScreen.roomId, (byte) 0);
	}
}
