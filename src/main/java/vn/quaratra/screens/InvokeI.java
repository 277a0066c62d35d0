package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Precondition: the owner screen's game must be an IWinGame, or the cast throws.
 */
final class InvokeI implements ActionCallback {

	final OpenPanelI opener;

	InvokeI (OpenPanelI openPanelI) {

		this.opener = openPanelI;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.owner.screen.game).loadingScreen.openPanelI();
	}

}
