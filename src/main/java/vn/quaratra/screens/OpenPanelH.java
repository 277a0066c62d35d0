package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Caro assets load, stores InvokeH, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelH implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelH (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeH(this));
		GameController.markLoading();
	}

}
