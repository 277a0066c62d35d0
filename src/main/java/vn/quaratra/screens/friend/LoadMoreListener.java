/*
 * Paging callback for the Facebook list. While fewer rows are shown than the loader holds, the
 * screen appends the next batch; otherwise loading ends. For example, 20 shown of 45 appends more.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class LoadMoreListener implements ActionCallback {
  final FriendScreen owner;

  LoadMoreListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    // Check count
    if (owner.facebookList.getCount() < FacebookFriendLoader.getFriends().size()) {
      FriendScreen.appendNextFacebookFriends(owner);
    }
    else {
      owner.facebookList.onLoadCompleted();
    }
  }
}
