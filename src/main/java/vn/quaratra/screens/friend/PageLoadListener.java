/*
 * Receives the location requested by ContactsRefreshListener. Coordinates are stored on the
 * parent, and nearby page 0 is requested. Any other reply, including null, returns to the friend
 * tab through onFriendTabSelected.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.platform.Platform.Coordinates;
import vn.me.ui.widget.ActionCallback;

final class PageLoadListener implements ActionCallback {
  final ContactsRefreshListener parent;

  PageLoadListener(ContactsRefreshListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // Ensure location available
    if (data instanceof Coordinates) {
      parent.result = (Coordinates)data;
      FriendScreen.requestNearbyPage(parent.owner, parent.result, 0);
    }
    else {
      parent.owner.onFriendTabSelected();
    }
  }
}
