/*
 * When a pull-to-refresh is confirmed, it shows the loading indicator on the friend list and
 * requests the list; NewFriendScreen.setFriends hides that indicator again.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.list.PullRefresh;

final class PullRefreshCallback implements PullRefresh.ConfirmCallback {

    PullRefreshCallback(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onConfirm() {
        screen.showLoading(true, screen.friendList);
        GlobalService.requestFriendList();
    }

    @Override
    public final void onCancel() {
    }

    final NewFriendScreen screen;
}
