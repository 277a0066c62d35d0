/*
 * Sorts chat rows newest first by time, with a time of 0 placed last.
 */
package vn.quaratra.screens;

import java.util.Comparator;

import vn.me.ui.widget.ChatInfo;

final class LastChatTimeComparator implements Comparator {

    LastChatTimeComparator() {
    }

    @Override
    public final int compare(Object left, Object right) {
        ChatInfo a = (ChatInfo) left;
        ChatInfo b = (ChatInfo) right;
        // Example: times 300, 0, 100 sort to 300, 100, 0; a 0 also goes below the -1 used for
        // invitation rows.
        int c = b.time > a.time ? 1 : (b.time < a.time ? -1 : 0);
        if (a.time == b.time) {
            c = 0;
        } else if (b.time == 0L) {
            c = -2147483647;
        } else if (a.time == 0L) {
            c = 2147483647;
        }
        return c;
    }

}
