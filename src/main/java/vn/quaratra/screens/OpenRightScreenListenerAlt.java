/*
 * Action of the invite button shown on an empty NewFriendScreen; like the title-bar button, it
 * opens the data screen through GameController.screenManager.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class OpenRightScreenListenerAlt implements ActionCallback {

    OpenRightScreenListenerAlt(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        GameController.screenManager.showDataScreen();
    }

    final NewFriendScreen screen;
}
