package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Co Tuong assets load, stores InvokeI, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelI implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelI (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeI(this));
		GameController.markLoading();
	}

}
