/*
 * Handles each later page of invitable friends, given as raw JSON text. It parses the page and
 * appends its friends to FacebookManager's friendList. It then requests the next page by its
 * 'after' cursor or, when no cursor remains, posts NextPageDoneRunnable to deliver the whole list.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;

import iwin.vn.json.message.facebook.FacebookFriendList;

import vn.me.ui.widget.ActionCallback;
import vn.me.util.date.StringUtils;

final class InvitableFriendsPageCallback implements ActionCallback {
    final FacebookManager owner;

    InvitableFriendsPageCallback(FacebookManager facebookManager) {
        super();
        owner = facebookManager;
    }

    public final void actionPerformed(Object obj) {
        String message = "onGetInvitableFriendsNextPage: " + obj;
        FacebookFriendList friendList = GameController.serviceHub.json.fromJson(FacebookFriendList.class, (String) obj);

        if (friendList != null && !StringUtils.isNullOrEmpty(friendList.data)) {
            // owner.friendList must already hold the first page, since each page is appended to
            // it.
            owner.friendList.data.addAll(friendList.data);
        }

        if (friendList != null && friendList.paging != null && friendList.paging.cursors != null && friendList.paging.cursors.after != null)
            owner.getInvitableFriendsNextPage(friendList.paging.cursors.after, owner.sessionCallback);
        else
            Gdx.app.postRunnable(new NextPageDoneRunnable(this));
    }
}
