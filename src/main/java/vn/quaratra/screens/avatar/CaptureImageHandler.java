/*
 * Opens the platform camera, has the picked image delivered to the panel's shared image callback,
 * and logs a tracking event under the current screen's name.
 */
package vn.quaratra.screens.avatar;

import vn.quaratra.services.TrackingService;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class CaptureImageHandler implements ActionCallback {
    final AvatarPanel panel;

    CaptureImageHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        Platform.instance.capturePhoto(panel.imagePickCallback);
        TrackingService.trackEvent(GameController.serviceHub.getCurrentScreen().getScreenName(), "Click", "Capture image");
    }
}
