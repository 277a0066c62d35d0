/*
 * Handles the first page of invitable friends. On a Graph error it posts
 * InvitableFriendsErrorRunnable when a callback exists. Otherwise it parses the raw JSON into
 * FacebookManager.friendList, which later pages append to.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import iwin.vn.json.message.facebook.FacebookFriendList;

final class InvitableFriendsResponseHandler implements GraphRequest.Callback {
    final InvitableFriendsRequest parent;

    InvitableFriendsResponseHandler(InvitableFriendsRequest invitablefriendsrequest) {
        super();
        parent = invitablefriendsrequest;
    }

    public final void onCompleted(GraphResponse graphresponse) {
        if (graphresponse.getError() != null) {
            if (parent.callback != null)
                Gdx.app.postRunnable(new InvitableFriendsErrorRunnable(this));
        } else {
            // Replaces any list left from an earlier listing.
            parent.owner.friendList = GameController.serviceHub.json.fromJson(FacebookFriendList.class, graphresponse.getRawResponse());
            if (parent.owner.friendList.paging != null && parent.owner.friendList.paging.cursors != null && parent.owner.friendList.paging.cursors.after != null) {
                // NextPageDoneRunnable delivers the finished list through owner.actionCallback, so
                // the caller's callback must be stored there before paging starts.
                parent.owner.actionCallback = parent.callback;
                parent.owner.getInvitableFriendsNextPage(parent.owner.friendList.paging.cursors.after, parent.owner.sessionCallback);
            } else {
                if (parent.callback != null) {
                    // A single page goes straight to this request's callback.
                    Gdx.app.postRunnable(new InvitableFriendsSuccessRunnable(this));
                }
            }
        }
    }
}
