package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Blackjack; releases the assets it loaded. Precondition: the owner screen's
 * game must be an IWinGame, or the cast throws.
 */
final class InvokeD implements ActionCallback {

	final OpenPanelD opener;

	InvokeD (OpenPanelD openPanelD) {

		this.opener = openPanelD;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.parent.screen.game).loadingScreen.unloadCards();
	}

}
