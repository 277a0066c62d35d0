/*
 * Starts the invitable-friends listing with a first Graph request for 25 friends and no cursor.
 * InvitableFriendsResponseHandler takes the response, stores the list in FacebookManager, and
 * either finishes or continues with page requests.
 */
package vn.lanbevan.iwin;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import vn.me.ui.widget.ActionCallback;

final class InvitableFriendsRequest implements Runnable {
    final ActionCallback callback;
    final FacebookManager owner;

    InvitableFriendsRequest(FacebookManager facebookManager, ActionCallback actionCallback) {
        super();
        owner = facebookManager;
        callback = actionCallback;
    }

    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("limit", 25);
        bundle.putInt("pretty", 1);
        (new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", bundle, HttpMethod.GET, new InvitableFriendsResponseHandler(this))).executeAsync();
    }
}
