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
        // The whole list is fetched in one request; the progress indicator starts at 0 and the
        // reply goes to facebookFriendsHandler.
        Gdx.app.log(owner.getScreenName(), "request danh sách b?n Facebook , l?y m?t l?n h?t luôn");
        owner.facebookList.setEmptyText("");
        owner.setFacebookProgress(0);
        FacebookFriendLoader.fetchFriends(owner.facebookFriendsHandler);
    }
}
