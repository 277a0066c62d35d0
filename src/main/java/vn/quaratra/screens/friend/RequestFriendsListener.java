package vn.quaratra.screens.friend;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class RequestFriendsListener implements ActionCallback {
    final FriendScreen owner;

    RequestFriendsListener(FriendScreen owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(Object data) {
        // The whole list is fetched in one request; paging restarts at 0 and the reply goes to
        // facebookLoadedCallback.
        Gdx.app.log(owner.getScreenName(), "request danh sách b?n Facebook , l?y m?t l?n h?t luôn");
        owner.friendRows.setEmptyText("");
        owner.setStartIndex(0);
        FacebookFriendLoader.fetchFriends(owner.facebookLoadedCallback);
    }
}
