/*
 * Sends the queued Facebook invites through FriendFacebookItem.sendInvites and ignores the
 * callback data.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ResetFriendsListener implements ActionCallback {
  final FriendScreen owner;

  ResetFriendsListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    FriendFacebookItem.sendInvites();
  }

}
