/*
 * On every change of the search field, refilters the friend list adapter with the field's current
 * text; the callback's argument is ignored.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class SearchTextListener implements ActionCallback {

    SearchTextListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object status) {
        screen.friendListView.filter(screen.searchField.getText());
    }

    final NewFriendScreen screen;
}
