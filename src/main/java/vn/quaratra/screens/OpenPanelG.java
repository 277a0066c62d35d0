package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Poker assets load, stores InvokeG, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelG implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelG (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeG(this));
		GameController.markLoading();
	}

}
