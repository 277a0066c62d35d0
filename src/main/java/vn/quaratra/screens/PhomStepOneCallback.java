/*
 * When the loader invokes it, stores a new PhomStepTwoCallback as the pending callback of the
 * screen reached through parent.parent.screen, then calls GameController.markLoading.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class PhomStepOneCallback implements ActionCallback {

    final GameTypeSwitchCallback parent;

    PhomStepOneCallback(GameTypeSwitchCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(Object source) {
        this.parent.parent.screen.setPendingCallback(new PhomStepTwoCallback(this));
        GameController.markLoading();
    }
}
