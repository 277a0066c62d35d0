/*
 * Pending step queued by PhomStepOneCallback; when run it walks three parent links up to the
 * screen and calls unloadCards on that game's loadingScreen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class PhomStepTwoCallback implements ActionCallback {

    final PhomStepOneCallback parent;

    PhomStepTwoCallback(PhomStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadCards();
    }
}
