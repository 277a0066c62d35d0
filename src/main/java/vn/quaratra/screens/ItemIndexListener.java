/*
 * Tab-change action for ProfileScreen: the argument must be an Integer tab index passed to
 * selectTab; null or any other type throws.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;

final class ItemIndexListener implements ActionCallback {

    ItemIndexListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        screen.selectTab(((Integer) obj).intValue());
    }

    final ProfileScreen screen;
}
