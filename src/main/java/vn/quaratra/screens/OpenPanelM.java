package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * After Tetris assets load, stores InvokeM, its unload step, as the pending callback, then marks
 * loading.
 */
final class OpenPanelM implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelM (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.parent.screen.setPendingCallback(new InvokeM(this));
		GameController.markLoading();
	}

}
