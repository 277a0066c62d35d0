/*
 * Refreshes the home screen's post-login state, then requests the current user's Facebook avatar
 * with the default image callback.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.ImageService;

/**
 * Refreshes the current screen and reloads the player's own image.
 */
class LogoutListener implements ActionCallback {
	final GlobalLogicHandler handler;

	LogoutListener(GlobalLogicHandler handler) {
		this.handler = handler;
	}

	@Override
	public void actionPerformed(Object arg0) {
		GameController.screenManager.homeScreen.refreshAfterLogin();
		// The "me" id asks for the signed-in user's own picture.
		ImageService.getFacebookAvatar("me", ImageService.defaultCallback);
	}
}
