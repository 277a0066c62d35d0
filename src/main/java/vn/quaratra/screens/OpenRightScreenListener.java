/*
 * Title-bar find-friend action: it ignores its argument and the held screen and opens the data
 * screen through GameController.screenManager.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class OpenRightScreenListener implements ActionCallback {

    OpenRightScreenListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        GameController.screenManager.showDataScreen();
    }

    final NewFriendScreen screen;
}
