/*
 * Pending step queued by BauCuaStepOneCallback; when run it walks three parent links up to the
 * screen and calls unloadBauCua on that game's loadingScreen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class BauCuaStepTwoCallback implements ActionCallback {

    final BauCuaStepOneCallback parent;

    BauCuaStepTwoCallback(BauCuaStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadBauCua();
    }
}
