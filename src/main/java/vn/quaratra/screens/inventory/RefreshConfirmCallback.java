/*
 * Answers a pull-to-refresh prompt. Confirming reruns the screen's search with a null argument,
 * and cancelling does nothing.
 */
package vn.quaratra.screens.inventory;

import vn.quaratra.screens.ui.list.PullRefresh;

final class RefreshConfirmCallback implements PullRefresh.ConfirmCallback {
    final PickRoomScreen screen;

    RefreshConfirmCallback(PickRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
        screen.searchListener.actionPerformed(null);
    }
}
