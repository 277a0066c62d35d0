package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

/**
 * Click handler that defers loadingScreen.openPanelD to InvokeD through the owner screen's
 * schedule.
 */
final class OpenPanelD implements ActionCallback {

	final GameTypeSwitchCallback switchCallback;

	OpenPanelD (GameTypeSwitchCallback gameTypeSwitchCallback) {

		this.switchCallback = gameTypeSwitchCallback;
	}

	@Override
	public final void actionPerformed (Object source) {

		// the screen runs the callback later, the panel is opened from there
		this.switchCallback.owner.screen.schedule(new InvokeD(this));
		// Loading is marked in the same click, whenever InvokeD itself runs.
		GameController.markLoading();
	}

}
