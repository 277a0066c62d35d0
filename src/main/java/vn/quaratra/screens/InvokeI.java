package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Co Tuong; releases the assets it loaded. Precondition: the owner screen's
 * game must be an IWinGame, or the cast throws.
 */
final class InvokeI implements ActionCallback {

	final OpenPanelI opener;

	InvokeI (OpenPanelI openPanelI) {

		this.opener = openPanelI;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.parent.screen.game).loadingScreen.unloadCoTuong();
	}

}
