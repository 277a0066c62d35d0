/*
 * Shows the state screen for the current user's tableId, then logs a tracking event under the name
 * of the current screen.
 */
package vn.quaratra.screens.avatar;

import vn.quaratra.services.TrackingService;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ProfileHandler implements ActionCallback {
    final AvatarPanel panel;

    ProfileHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        GameController.screenManager.showStateScreen(GameController.currentUser.tableId);
        TrackingService.trackEvent(GameController.serviceHub.getCurrentScreen().getScreenName(), "Click", "Button Show Profile");
    }
}
