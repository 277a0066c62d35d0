/*
 * Signals a failed page fetch on the game thread by calling the page request's callback with null.
 */
package vn.lanbevan.iwin;

final class PageErrorRunnable implements Runnable {
    final InvitableFriendsPageResponseHandler parent;

    PageErrorRunnable(InvitableFriendsPageResponseHandler invitablefriendspageresponsehandler) {
        super();
        parent = invitablefriendspageresponsehandler;
    }

    public final void run() {        
        parent.parent.callback.actionPerformed(null);
    }
}
