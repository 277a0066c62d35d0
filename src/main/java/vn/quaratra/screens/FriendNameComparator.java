/*
 * Orders ChatInfo rows by name, case-insensitively and in reverse, because b is compared against
 * a; for example, "Zed" sorts before "amy".
 */
package vn.quaratra.screens;

import java.util.Comparator;

import vn.me.ui.widget.ChatInfo;

final class FriendNameComparator implements Comparator {

    FriendNameComparator(FriendListLoadListener friendlist) {
        listener = friendlist;
    }

    @Override
    public final int compare(Object l, Object r) {
        ChatInfo a = (ChatInfo) l;
        ChatInfo b = (ChatInfo) r;
        return b.name.toLowerCase().compareTo(a.name.toLowerCase());
    }

    final FriendListLoadListener listener;
}
