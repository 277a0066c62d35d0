/*
 * Orders invitations by sender name, case-insensitively and ascending; FriendListLoadListener then
 * inserts each one at the top, which reverses this order on screen.
 */
package vn.quaratra.screens;

import java.util.Comparator;

import vn.quaratra.models.EmptyItem;

final class ItemNameComparator implements Comparator {

    ItemNameComparator(FriendListLoadListener friendlist) {
        listener = friendlist;
    }

    @Override
    public final int compare(Object l, Object r) {
        EmptyItem a = (EmptyItem) l;
        EmptyItem b = (EmptyItem) r;
        return a.fromName.toLowerCase().compareTo(b.fromName.toLowerCase());
    }

    final FriendListLoadListener listener;
}
