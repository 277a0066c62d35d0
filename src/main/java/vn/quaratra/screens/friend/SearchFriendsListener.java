/*
 * Runs a search from the screen's search field, with behaviour chosen by the selected tab. Index 0
 * or below filters the contact list in place. Other tabs show loading, clear the placeholder list
 * and switch to panel 3. The placeholder is then filled with case-insensitive substring matches:
 * on tab 1 from the loader's Facebook friends wrapped as FriendItem, and on tab 2 from the nearby
 * list's items. An empty query switches back to the tab's own panel. On every non-contact path,
 * loading is then hidden and the placeholder load is marked complete.
 */
package vn.quaratra.screens.friend;

import com.badlogic.gdx.utils.Array;

import iwin.vn.json.message.friend.Friend;

import java.util.ArrayList;

import vn.quaratra.models.FriendItem;
import vn.quaratra.models.LocationFriendItem;
import vn.quaratra.theme.ThemeResources;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;

final class SearchFriendsListener implements ActionCallback {
  final FriendScreen owner;

  SearchFriendsListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    String text = owner.searchField.getText();
    // First tab filters the contact list directly
    if (owner.tabBar.getSelectedIndex() <= 0) {
      owner.contactList.setFilterText(text);
    }
    else {
      owner.showLoading(true, owner.placeholderList);
      owner.placeholderList.clearItems();
      // Search tab
      owner.showPanel(3);
      // Only a non-empty query fills the placeholder; the tab switch back happens in the else
      // branch below.
      if (!StringUtils.isEmpty(text)) {
        switch (owner.tabBar.getSelectedIndex()) {
          case 1:
            // Facebook friends whose name contains the search keyword
            ArrayList<Friend> fList = (ArrayList<Friend>) (ArrayList) FacebookFriendLoader.getFriends();
            owner.placeholderList.setItemType(6);
            if (fList != null && fList.size() > 0) {
              int count = fList.size();
              Array<ThemeResources> items = new Array<ThemeResources>(0);
              FriendItem item;
              for (int i = 0; i < count; ++i) {
                item = new FriendItem();
                item.setFriend(fList.get(i));
                // Both sides are lowercased, so query "AB" matches the title "xaby". A new
                // FriendItem is built for every friend, including those that do not match.
                if (item.getTitleText().toLowerCase().contains(text.toLowerCase())) {
                  // Add item match text
                  items.add(item);
                }
              }
              // The placeholder gets items only when at least one match exists; with none, it
              // stays cleared from above.
              if (items.size > 0) {
                owner.placeholderList.setItems(items.toArray(FriendItem.class));
                owner.placeholderList.refresh();
              }
            }
            break;
          case 2:
            // Nearby friends
            Array<?> items = owner.friendList.getItems();
            owner.placeholderList.setItemType(7);
            if (items != null && items.size > 0) {
              Array<ThemeResources> matches = new Array<ThemeResources>(0);
              for (int i = 0; i < items.size; ++i) {
                // Every nearby item is cast to ThemeResources, and null items are skipped.
                ThemeResources themeResources = (ThemeResources) items.get(i);
                if (themeResources != null
                        && themeResources.getTitleText().toLowerCase().contains(text.toLowerCase())) {
                  matches.add(themeResources);
                }
              }
              if (matches.size > 0) {
                owner.placeholderList.setItems(matches.toArray(LocationFriendItem.class));
                owner.placeholderList.refresh();
              }
            }
            break;
          default:
            break;
        }
      }
      else {
        // Restore search tab to original tab
        owner.showPanel(owner.tabBar.getSelectedIndex());
      }
      // Runs after both the empty and the non-empty query, so the loading shown at the start is
      // always hidden on this path.
      owner.showLoading(false, owner.placeholderList);
      owner.placeholderList.onLoadCompleted();
    }
  }
}
