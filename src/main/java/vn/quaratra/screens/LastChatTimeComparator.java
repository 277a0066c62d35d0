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
        int c = (int) (b.time - a.time);
        if (b.time == 0L) {
            c = -2147483647;
        } else if (a.time == 0L) {
            c = 2147483647;
        }
        return c;
    }

}
