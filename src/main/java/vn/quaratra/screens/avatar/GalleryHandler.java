/*
 * Shows a loading dialog, opens the platform gallery with the panel's shared image callback, and
 * logs a tracking event.
 */
package vn.quaratra.screens.avatar;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.services.TrackingService;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GalleryHandler implements ActionCallback {
    final AvatarPanel panel;

    GalleryHandler(AvatarPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(Object o) {
        // The loading dialog is shown before the picker opens. This class does not dismiss it.
        DialogUtils.showLoading();
        Platform.instance.pickFromGallery(panel.imagePickCallback);
        TrackingService.trackEvent(GameController.serviceHub.getCurrentScreen().getScreenName(), "Click", "Get image from gallery");
    }
}
