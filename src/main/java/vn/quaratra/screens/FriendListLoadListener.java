/*
 * Rebuilds the rows of NewFriendScreen. Each friend gets one ChatInfo carrying the text and time
 * of its recent chat, or a fallback text. The rows are then sorted, invitation rows are put on
 * top, the empty-state widgets are toggled, and the adapter is handed the result.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Sort;

import vn.quaratra.models.EmptyItem;
import vn.quaratra.models.Player;
import vn.me.mobo.MoboService;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

final class FriendListLoadListener implements ActionCallback {

    FriendListLoadListener(NewFriendScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object arg) {
        screen.getScreenName();
        String test = "getMyRecentChat: " + arg;
        // friendEntries is rebuilt from scratch on each call, but chatEntries is not cleared here
        // and keeps chats added by earlier calls.
        screen.friendEntries.clear();
        if (arg != null && screen.friends != null) {
            // The argument is taken as an array of recent chats; chats of non-friends are pruned
            // and the rest ordered newest first, once the friend list has arrived.
            screen.chatEntries.addAll((Array) arg);
            screen.chatEntries.shrink();
            screen.chatEntries = NewFriendScreen.removeUnmatched(screen.chatEntries, screen.friends);
            screen.chatEntries = NewFriendScreen.sortByLastChat(screen.chatEntries);
        }
        if (screen.friends != null && screen.friends.size > 0) {
            for (Player friend : screen.friends) {
                ChatInfo fi = new ChatInfo();
                fi.avatar = friend.tier;
                fi.dbId = friend.tableId;
                int checkid = friend.tableId;
                ChatInfo da = null;
                // A negative tableId never matches a chat; otherwise the first chat with that id
                // is used.
                if (screen.chatEntries.size > 0 && checkid >= 0) {
                    for (ChatInfo ci : screen.chatEntries) {
                        if (ci == null)
                            continue;
                        if (ci.dbId == checkid) {
                            da = ci;
                            break;
                        }
                    }
                }
                String sy = null;
                long ts = 0;
                if (da != null) {
                    if (!StringUtils.isEmpty(da.lastMessage))
                        sy = da.lastMessage;
                    else sy = "";
                    ts = da.time;
                } else sy = "";
                // Example: a chat text "hi" gives "hi"; no chat, or an empty one, gives clubRole,
                // or alias when clubRole is empty too.
                if (StringUtils.isEmpty(sy)) {
                    if (StringUtils.isEmpty(friend.info.clubRole)) {
                        sy = friend.alias;
                    } else {
                        sy = friend.info.clubRole;
                    }
                }
                fi.lastMessage = sy;
                // A time of 0 counts as no chat, so the row keeps whatever time a new ChatInfo
                // has.
                if (ts != 0L) {
                    fi.time = ts;
                }
                fi.name = friend.name;
                screen.friendEntries.add(fi);
            }
        }
        // The name order is applied first and the time sort after it, so rows with equal times
        // stay in reverse name order, since libGDX's sort is stable.
        Sort.instance().sort(screen.friendEntries, new FriendNameComparator(this));
        screen.friendEntries = NewFriendScreen.sortByLastChat(screen.friendEntries);
        Sort.instance().sort(NewFriendScreen.invitations, new ItemNameComparator(this));
        // Invitations are sorted A to Z and each is inserted at index 0, so they end up on top in
        // Z to A order: Ann, Bo and Cy show as Cy, Bo, Ann.
        for (EmptyItem i : NewFriendScreen.invitations) {
            ChatInfo cii = new ChatInfo();
            cii.dbId = i.id;
            cii.name = i.fromName;
            cii.avatar = i.fromAvatar;
            cii.lastMessage = Strings.getString(440);
            cii.time = -1L;
            screen.friendEntries.insert(0, cii);
        }
        // The invite button shows only together with the empty label, and never under Mobo login
        // with a manager. The list shows whenever the invite button is hidden, so in that Mobo
        // case an empty list stays visible.
        screen.emptyLabel.setVisible(screen.friendEntries.size == 0);
        screen.inviteButton.setVisible(screen.emptyLabel.isVisible());
        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            screen.inviteButton.setVisible(false);
        }
        screen.friendList.setVisible(!screen.inviteButton.isVisible());
        screen.friendListView.setItems(screen.friendEntries);
        screen.friendListView.notifyObservers();
    }

    final NewFriendScreen screen;
}
