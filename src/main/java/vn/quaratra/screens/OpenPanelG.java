package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelG to InvokeG via the owner screen.
 */
final class OpenPanelG implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelG (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.owner.screen.schedule(new InvokeG(this));
		// Loading is marked in the same click, whenever InvokeG runs.
		GameController.markLoading();
	}

}
