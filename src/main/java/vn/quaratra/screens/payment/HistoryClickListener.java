/*
 * History-button handler: each click asks GameController's screen manager to show its dialog
 * screen, whatever actor is passed.
 */
package vn.quaratra.screens.payment;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class HistoryClickListener implements ActionCallback {
    final ShopScreen screen;

    HistoryClickListener(ShopScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object actor) {
        GameController.screenManager.showDialogScreen();
    }
}
