/*
 * Pending step queued by DominoStepOneCallback; when run it walks three parent links up to the
 * screen and calls unloadDomino on that game's loadingScreen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class DominoStepTwoCallback implements ActionCallback {

    final DominoStepOneCallback parent;

    DominoStepTwoCallback(DominoStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadDomino();
    }
}
