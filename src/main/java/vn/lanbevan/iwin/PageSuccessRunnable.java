/*
 * Passes a page's raw JSON response text to the page request's callback on the game thread,
 * leaving parsing to that callback.
 */
package vn.lanbevan.iwin;

import com.facebook.GraphResponse;

final class PageSuccessRunnable implements Runnable {
    final GraphResponse response;
    final InvitableFriendsPageResponseHandler parent;

    PageSuccessRunnable(InvitableFriendsPageResponseHandler invitablefriendspageresponsehandler, GraphResponse graphresponse) {
        super();
        parent = invitablefriendspageresponsehandler;
        response = graphresponse;
    }

    public final void run() {
    	parent.parent.callback.actionPerformed(response.getRawResponse());
    }
}
