/*
 * Receives the platform's contact list as callback data and caches it in the static
 * FriendScreen.phoneContacts. It then pages the list into the friends list, or ends the contact
 * load when it is empty.
 */
package vn.quaratra.screens.friend;

import java.util.ArrayList;

import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;

final class ContactsCallbackListener implements ActionCallback {
  final LoadContactsListener parent;

  ContactsCallbackListener(LoadContactsListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // The list is cached even when empty, so LoadContactsListener finds a non-null cache and does
    // not ask the platform again.
    FriendScreen.phoneContacts = (ArrayList)data;
    // Display it
    if (!StringUtils.isEmpty(FriendScreen.phoneContacts)) {
      ContactPager.loadContacts(FriendScreen.phoneContacts, parent.owner.friendsList);
    }
    else {
      parent.owner.contactList.onLoadCompleted();
    }
  }
}
