/*
 * Callback that ignores its argument and asks the screen manager to show the secondary screen.
 */
package vn.quaratra.network;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ScreenRefreshListener implements ActionCallback {
	final GlobalLogicHandler owner;

	ScreenRefreshListener(GlobalLogicHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(Object object) {
		GameController.screenManager.showSecondaryScreen();
	}
}
