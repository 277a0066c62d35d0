/*
 * Loads phone contacts into the contact tab, but only when the platform has a result handler;
 * otherwise nothing happens. The first call asks the platform and sends the reply to
 * ContactsCallbackListener, which caches it in FriendScreen.phoneContacts. Later calls reuse that
 * cache, paging a non-empty one through ContactPager or ending the load when it is empty.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;

import vn.me.ui.platform.Platform;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;

/**
 * Listener for platform contacts loading
 */
final class LoadContactsListener implements ActionCallback {
  final FriendScreen owner;

  LoadContactsListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    if (Platform.instance.getResultHandler() != null) {
      // Clearing the list and the search text before branching keeps rows from an earlier load
      // from mixing with the new one.
      owner.contactList.clearList();
      owner.contactList.setSearchText("");
      if (FriendScreen.phoneContacts == null) { // First time
        Platform.instance.getResultHandler();
        Gdx.app.log(owner.getScreenName(), "Lấy contacts lên");
        Platform.instance.getResultHandler().loadContacts(new ContactsCallbackListener(this));
      }
      else if (!StringUtils.isEmpty(FriendScreen.phoneContacts)) {
        // Display it
        ContactPager.loadContacts(FriendScreen.phoneContacts, owner.friendsList);
      }
      else {
        owner.contactList.onLoadCompleted();
      }
    }

  }

}
