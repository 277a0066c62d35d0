/*
 * Re-lays out the owner's friendList, and does nothing while that list is still null.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class LayoutRefreshListener implements ActionCallback {
  final FriendScreen owner;

  LayoutRefreshListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    if (owner.friendList != null)
      owner.friendList.layout();
  }
}
