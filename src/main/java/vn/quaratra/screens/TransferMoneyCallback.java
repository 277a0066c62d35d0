/*
 * Button handler on the profile screen. It plays a click sound, logs a "Transfer money" tracking
 * event under "Profile", and then opens the profile's input dialog through
 * ProfileScreen.showInputDialog.
 */
package vn.quaratra.screens;

import vn.quaratra.services.SoundManager.SoundType;
import vn.quaratra.services.TrackingService;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TransferMoneyCallback implements ActionCallback {
	final ProfileScreen owner;

	TransferMoneyCallback(ProfileScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object userData) {
		GameController.queryCount(SoundType.CLICK);
		TrackingService.trackEvent("Profile", "Click", "Transfer money");
		ProfileScreen.showInputDialog(this.owner);
	}
}
