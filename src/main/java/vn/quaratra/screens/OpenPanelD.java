package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Blackjack assets load, stores InvokeD, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelD implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelD (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeD(this));
		GameController.markLoading();
	}

}
