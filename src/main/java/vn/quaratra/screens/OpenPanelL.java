package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Co Vua assets load, stores InvokeL, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelL implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelL (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeL(this));
		GameController.markLoading();
	}

}
