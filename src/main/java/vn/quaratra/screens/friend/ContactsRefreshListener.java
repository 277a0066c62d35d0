package vn.quaratra.screens.friend;

import vn.me.ui.platform.Platform.Coordinates;
import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

/**
 * Listener that reloads the nearby list from the current location
 */
final class ContactsRefreshListener implements ActionCallback {
  final FriendScreen owner;
  /**
   * Last location received; PageLoadListener writes it.
   */
  Coordinates result;

  ContactsRefreshListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    // Clear current info and load the list for the current location
    owner.friendList.clearItems();
    owner.friendList.setEmptyText("");
    Platform.instance.requestLocation(new PageLoadListener(this));
  }
}
