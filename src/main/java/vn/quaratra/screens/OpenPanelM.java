package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelM to InvokeM via the owner screen.
 */
final class OpenPanelM implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelM (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		this.switchCallback.owner.screen.schedule(new InvokeM(this));
		// Loading is marked in the same click, whenever InvokeM runs.
		GameController.markLoading();
	}

}
