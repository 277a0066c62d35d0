/*
 * Sends invites. It appends the adapter's selected ids to the layer's invitedIds list, calls
 * BoardRequests.sendBoardIndex for each entry in that list, then removes the layer from its
 * parent.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.board.BoardRequests;

final class InviteRequestAction implements ActionCallback {
    final InviteLayer owner;

    InviteRequestAction(InviteLayer layer) {
        super();
        this.owner = layer;
    }

    @Override
    public final void actionPerformed(Object target) {
        this.owner.invitedIds.addAll(this.owner.adapter.getSelectedIds());
        for (int index = 0; index < this.owner.invitedIds.size(); index++) {
            BoardRequests.sendBoardIndex(this.owner.invitedIds.get(index));
            String message = "requestInvite to " + String.valueOf(this.owner.invitedIds.get(index));
        }
        this.owner.remove();
    }
}
