/*
 * Turns a page response into a game-thread call on the page request's callback: PageErrorRunnable
 * on a Graph error, PageSuccessRunnable with the response otherwise. Without a callback the
 * response is dropped, so no further page is requested.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.Gdx;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

final class InvitableFriendsPageResponseHandler implements GraphRequest.Callback {
    final InvitableFriendsPageRequest parent;

    InvitableFriendsPageResponseHandler(InvitableFriendsPageRequest invitablefriendspagerequest) {
        super();
        parent = invitablefriendspagerequest;
    }

    public final void onCompleted(GraphResponse graphresponse) {
        if (graphresponse.getError() != null) {
            if (parent.callback != null)
                Gdx.app.postRunnable(new PageErrorRunnable(this));
        } else if (parent.callback != null) {
            Gdx.app.postRunnable(new PageSuccessRunnable(this, graphresponse));
        }
    }
}
