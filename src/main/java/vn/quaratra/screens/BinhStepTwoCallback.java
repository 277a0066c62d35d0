/*
 * Pending step queued by BinhStepOneCallback; when run it walks three parent links up to the
 * screen and calls unloadBinh on that game's loadingScreen.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class BinhStepTwoCallback implements ActionCallback {

    final BinhStepOneCallback parent;

    BinhStepTwoCallback(BinhStepOneCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.parent.parent.parent.screen.game).loadingScreen.unloadBinh();
    }
}
