/*
 * Pull-to-refresh callback: pulling down only reloads the rows already held, while pulling up
 * requests the next page through the screen.
 */
package vn.quaratra.charge.history;

import vn.quaratra.screens.ui.list.PullRefresh;

final class RefreshListener implements PullRefresh.RefreshCallback {
    final ChargeHistoryScreen screen;

    RefreshListener(ChargeHistoryScreen chargeHistoryScreen) {
        screen = chargeHistoryScreen;
    }

    @Override
    public final void onRefresh() {
        screen.refreshList.reloadItems();
    }

    @Override
    public final void onLoadMore() {
        screen.requestPage();
    }
}
