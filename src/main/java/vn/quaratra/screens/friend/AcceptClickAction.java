/*
 * Accepts the invitation shown on a FriendRow2. It does nothing unless the accept button's parent
 * carries a ChatInfo. Otherwise it sends that id with sendCommand2Int, drops it from
 * NewFriendScreen's invitations and from the row's adapter, then notifies serviceHub.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.NewFriendScreen;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;
import vn.lanbevan.iwin.GameController;

final class AcceptClickAction implements ActionCallback {
  final FriendRow2 owner;

  AcceptClickAction(FriendRow2 friendRow2) {
    owner = friendRow2;
  }

  @Override
  public final void actionPerformed(Object data) {
    if (owner.acceptButton.hasParent()
        && owner.acceptButton.getParent().getUserObject() instanceof ChatInfo) {
      ChatInfo chat = (ChatInfo) owner.acceptButton.getParent().getUserObject();
      GlobalService.sendCommand2Int(chat.dbId);
      NewFriendScreen.removeInvitation(chat.dbId);
      owner.adapter.removeById(chat.dbId);
      GameController.serviceHub.notifyRoomUpdate();
    }
  }
}
