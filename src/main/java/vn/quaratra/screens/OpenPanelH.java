package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelH to InvokeH via the owner screen.
 */
final class OpenPanelH implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelH (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.owner.screen.schedule(new InvokeH(this));
		// Loading is marked in the same click, whenever InvokeH runs.
		GameController.markLoading();
	}

}
