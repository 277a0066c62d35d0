/*
 * Removes the first pending invite whose id, sender name, message, time and type all equal the
 * model's, matching by value rather than by reference.
 */
package vn.lanbevan.iwin;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.screens.NewFriendScreen;
import vn.me.ui.widget.ActionCallback;

final class RemoveFromListAction implements ActionCallback {

    final EmptyItem model;

    RemoveFromListAction(EmptyItem model) {
        this.model = model;
    }

    public final void actionPerformed(Object data) {
        for (int i = 0; i < NewFriendScreen.pendingInvites.size; i++) {
            EmptyItem invite = NewFriendScreen.pendingInvites.get(i);

            if (invite.id == this.model.id && invite.fromName.equals(this.model.fromName)
                    && invite.message.equals(this.model.message) && invite.time == this.model.time
                    && invite.type == this.model.type) {
                // Breaking right after the removal keeps the index valid and leaves any later
                // duplicates in place. shrink trims the backing array to the new size.
                NewFriendScreen.pendingInvites.removeIndex(i);
                NewFriendScreen.pendingInvites.shrink();
                break;
            }
        }
    }
}
