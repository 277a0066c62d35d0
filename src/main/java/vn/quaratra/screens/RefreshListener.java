/*
 * Backs NewFriendScreen.refreshAction: each call, whatever its argument, requests the friend list
 * from GlobalService, the same request a confirmed pull-to-refresh makes.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class RefreshListener implements ActionCallback {

    RefreshListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        GlobalService.requestFriendList();
    }

    final NewFriendScreen screen;
}
