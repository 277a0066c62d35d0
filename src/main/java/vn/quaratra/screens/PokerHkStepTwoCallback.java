/*
 * Pending step queued by PokerHkStepOneCallback; when run it walks three parent links up to the
 * screen and calls unloadTienLen on that game's loadingScreen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class PokerHkStepTwoCallback implements ActionCallback {

    final PokerHkStepOneCallback parent;

    PokerHkStepTwoCallback(PokerHkStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadTienLen();
    }
}
