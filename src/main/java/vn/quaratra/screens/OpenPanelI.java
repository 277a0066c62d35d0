package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelI to InvokeI via the owner screen.
 */
final class OpenPanelI implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelI (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.owner.screen.schedule(new InvokeI(this));
		// Loading is marked in the same click, whenever InvokeI runs.
		GameController.markLoading();
	}

}
