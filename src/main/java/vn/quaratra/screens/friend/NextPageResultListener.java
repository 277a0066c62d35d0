/*
 * Handles the location reply for nearby paging. With coordinates and a next page available, it
 * advances the owner's currentPage, pauses the list and requests that page; with no next page it
 * hides loading and ends paging. Any reply that is not Coordinates reselects the friend tab and
 * ends loading.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.platform.Platform.Coordinates;
import vn.me.ui.widget.ActionCallback;

final class NextPageResultListener implements ActionCallback {
  final NextPageListener parent;

  NextPageResultListener(NextPageListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // Ensure location available
    if (data instanceof Coordinates) {
      parent.result = (Coordinates)data;
      // If another page is available
      if (parent.owner.totalPages > 1 && parent.owner.currentPage + 1 < parent.owner.totalPages) {
        // Load the next location page
        parent.owner.currentPage++;
        parent.owner.friendList.pauseLoading();
        FriendScreen.requestNearbyPage(parent.owner, parent.result, parent.owner.currentPage);
      }
      else {
        // No more pages
        parent.owner.showLoading(false, parent.owner.friendList);
        parent.owner.friendList.onLoadCompleted();
      }
    }
    else {
      parent.owner.onFriendTabSelected();
      parent.owner.friendList.onLoadCompleted();
    }
  }
}
