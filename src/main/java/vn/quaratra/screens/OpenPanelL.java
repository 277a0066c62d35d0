package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelL to InvokeL via the owner screen.
 */
final class OpenPanelL implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelL (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.owner.screen.schedule(new InvokeL(this));
		// Loading is marked in the same click, whenever InvokeL runs.
		GameController.markLoading();
	}

}
