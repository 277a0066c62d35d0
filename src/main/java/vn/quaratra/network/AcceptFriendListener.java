package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

/**
 * Opens the feature screen of a game entry, if it has one.
 */
class AcceptFriendListener implements ActionCallback {
	final GameEntryAction action1;

	AcceptFriendListener(GameEntryAction action1) {
		this.action1 = action1;
	}

	@Override
	public void actionPerformed(Object arg) {
		// A featureId of -1 marks an entry with no feature screen, so activating it does nothing.
		if (action1.featureId != -1) {
			GameController.screenManager.handleMenuAction(action1.featureId, SlideDirection.fromRight, action1.gameId);
		}
	}
}
