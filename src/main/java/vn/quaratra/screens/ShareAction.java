/*
 * Sends a request to a comma-separated list of friend ids through FacebookHelper. The useFacebook
 * flag picks one of two request calls, and each call gets its own listener built from this action.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.panel.ParentScreen;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;

final class ShareAction implements ActionCallback {
    final ActivitiesScreen owner;
    final boolean useFacebook;
    final String friendIds;
    final ParentScreen friendsPanel;

    ShareAction(ActivitiesScreen owner, boolean useFacebook, String friendIds, ParentScreen friendsPanel) {
        this.owner = owner;
        this.useFacebook = useFacebook;
        this.friendIds = friendIds;
        this.friendsPanel = friendsPanel;
    }

    @Override
    public final void actionPerformed(Object o) {
        // Neither branch reads the callback argument o. friendIds is split again on every call, so
        // a null friendIds throws a NullPointerException here.
        if (useFacebook) {
            FacebookHelper.sendRequestToFriends(friendIds.split(","), new ClosePanelListener(this));
        } else {
            FacebookHelper.sendRequestWithType4(friendIds.split(","), new ClosePanelSecondListener(this));
        }
    }
}
