/*
 * Re-requests an AvatarActor's image when a load finishes. On success it reissues whichever source
 * is set, checking userId, then avatarUrl, then avatarIndex. On failure it shows the default
 * region.
 */
package vn.quaratra.screens.ui;

import vn.me.ui.widget.Callback;
import vn.me.util.date.StringUtils;

final class AvatarActorLoadCallback implements Callback {
    final AvatarActor owner;

    AvatarActorLoadCallback(AvatarActor owner) {
        this.owner = owner;
    }

    @Override
    public final void onFail(Object requestId) {
        owner.setRegion(owner.defaultRegion);
    }

    @Override
    public final void onSucceed(Object requestId) {
        if(!StringUtils.isEmpty(owner.userId)) {
            owner.setAvatar(owner.userId, owner.avatarIndex);
        } else if(!StringUtils.isEmpty(owner.avatarUrl)) {
            owner.setAvatarUrl(owner.avatarUrl);
        } else if(owner.avatarIndex >= 0) {
            int index = owner.avatarIndex;
            // The index is cleared first because setAvatarIndex ignores an index equal to the
            // current one.
            owner.avatarIndex = -1;
            owner.setAvatarIndex(index);
        }
    }
}
