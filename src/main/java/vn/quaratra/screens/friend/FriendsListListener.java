/*
 * Forwards the callback data, cast to a raw List, to the owner screen's showContactFriends.
 */
package vn.quaratra.screens.friend;

import java.util.List;

import vn.me.ui.widget.ActionCallback;

final class FriendsListListener implements ActionCallback {
  final FriendScreen owner;

  FriendsListListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    owner.showContactFriends((List)data);
  }
}
