/*
 * Runs when the page-0 centre tile is tapped and asks the screen manager to show a screen that
 * slides in from the left.
 */
package vn.quaratra.screens.avatar;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.SlideDirection;

final class BackHandler implements ActionCallback {
    final AvatarPanel panel;

    BackHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        GameController.screenManager.showScreen(SlideDirection.fromLeft);
    }
}
