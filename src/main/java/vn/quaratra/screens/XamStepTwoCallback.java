package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

/**
 * Pending step for Xam; releases the card, poker and tienlen atlases it loaded through
 * requestLiengXito.
 */
final class XamStepTwoCallback implements ActionCallback {

    final XamStepOneCallback parent;

    XamStepTwoCallback(XamStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadTienLen();
    }
}
