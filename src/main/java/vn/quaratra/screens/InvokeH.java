package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Precondition: the owner screen's game must be an IWinGame, or the cast throws.
 */
final class InvokeH implements ActionCallback {

	final OpenPanelH opener;

	InvokeH (OpenPanelH openPanelH) {

		this.opener = openPanelH;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.owner.screen.game).loadingScreen.openPanelH();
	}

}
