/*
 * When invoked, shows the activity entry from the guides of GuideService's shared instance through
 * GuideService.showGuide; the source argument is not read.
 */
package vn.quaratra.screens;

import vn.quaratra.services.GuideService;
import vn.me.ui.widget.ActionCallback;

final class ShareAppCallback implements ActionCallback {

    final ActivitiesScreen screen;

    ShareAppCallback(ActivitiesScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        GuideService.getInstance();
        GuideService.showGuide(GuideService.getInstance().getGuides().activity);
    }
}
