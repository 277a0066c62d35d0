/*
 * Runs once the delete prompt is confirmed. It removes the row's current id from FriendRow2's
 * shared selection, then sends the friend captured at prompt time with sendCommand33.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

final class DeleteConfirmAction implements ActionCallback {
  final DeleteClickAction parent;

  private final ChatInfo friend;

  DeleteConfirmAction(DeleteClickAction deleteClickAction, ChatInfo friendForDelete) {
    parent = deleteClickAction;
    friend = friendForDelete;
  }

  @Override
  public final void actionPerformed(Object data) {
    FriendRow2.selectedIds.removeValue(((ChatInfo) parent.owner.getUserObject()).dbId, false);
    GlobalService.sendCommand33(friend.dbId);
  }
}
