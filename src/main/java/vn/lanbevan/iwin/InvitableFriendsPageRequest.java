/*
 * Fetches one further page of the user's invitable Facebook friends, 25 at a time, starting after
 * the given paging cursor. The request runs asynchronously. Its response goes to
 * InvitableFriendsPageResponseHandler, which forwards the raw JSON or an error to this object's
 * callback.
 */
package vn.lanbevan.iwin;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;

import vn.me.ui.widget.ActionCallback;

final class InvitableFriendsPageRequest implements Runnable {
    final ActionCallback callback;
    final String cursor;
    final FacebookManager owner;

    InvitableFriendsPageRequest(FacebookManager facebookManager, String s, ActionCallback actionCallback) {
        super();
        owner = facebookManager;
        cursor = s;
        callback = actionCallback;
    }

    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putInt("limit", 25);
        bundle.putInt("pretty", 1);
        bundle.putString("after", cursor);
        (new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/invitable_friends", bundle, HttpMethod.GET, new InvitableFriendsPageResponseHandler(this))).executeAsync();
    }
}
