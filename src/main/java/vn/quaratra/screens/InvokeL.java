package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Co Vua; releases the assets it loaded. Precondition: the owner screen's
 * game must be an IWinGame, or the cast throws.
 */
final class InvokeL implements ActionCallback {

	final OpenPanelL opener;

	InvokeL (OpenPanelL openPanelL) {

		this.opener = openPanelL;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.parent.screen.game).loadingScreen.unloadCoVua();
	}

}
