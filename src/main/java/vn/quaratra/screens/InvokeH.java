package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Caro; releases the assets it loaded. Precondition: the owner screen's
 * game must be an IWinGame, or the cast throws.
 */
final class InvokeH implements ActionCallback {

	final OpenPanelH opener;

	InvokeH (OpenPanelH openPanelH) {

		this.opener = openPanelH;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.parent.screen.game).loadingScreen.unloadCaro();
	}

}
