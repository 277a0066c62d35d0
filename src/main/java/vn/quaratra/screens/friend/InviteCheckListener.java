/*
 * Reacts to the select-all box. When it is checked, every Facebook friend without a username is
 * queued for invite by Facebook id, and the Facebook list is laid out again. When it is unchecked,
 * the pending invites are cleared.
 */
package vn.quaratra.screens.friend;

import iwin.vn.json.message.friend.Friend;

import java.util.ArrayList;

import vn.me.ui.widget.ActionCallback;

final class InviteCheckListener implements ActionCallback {
  final FriendScreen owner;

  InviteCheckListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    if (owner.selectAllBox.isChecked()) {
      // Add every friend without an account to the invite list
      ArrayList<Friend> friendList = (ArrayList<Friend>) (ArrayList) FacebookFriendLoader.getFriends();
      for (Friend friend : friendList) {
        // A null or zero-length username counts as having no account, and null friend entries are
        // skipped.
        if (friend != null && (friend.username == null || friend.username.length() == 0)) {
          FriendFacebookItem.addToInvite(friend.facebookId);
        }
      }
      owner.facebookList.layout();
    }
    else {
      FriendFacebookItem.clearPending();
    }
  }
}
