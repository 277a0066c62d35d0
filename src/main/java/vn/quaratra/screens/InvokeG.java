package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Poker; releases the assets it loaded. Precondition: the owner screen's
 * game must be an IWinGame, or the cast throws.
 */
final class InvokeG implements ActionCallback {

	final OpenPanelG opener;

	InvokeG (OpenPanelG openPanelG) {

		this.opener = openPanelG;
	}

	@Override
	public final void actionPerformed (Object source) {

		((IWinGame) this.opener.switchCallback.parent.screen.game).loadingScreen.unloadPoker();
	}

}
