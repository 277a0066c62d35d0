/*
 * Runs on the game thread when the first page was the only one. It hands the manager's parsed
 * friendList to the request's callback.
 */
package vn.lanbevan.iwin;

final class InvitableFriendsSuccessRunnable implements Runnable {
    final InvitableFriendsResponseHandler parent;

    InvitableFriendsSuccessRunnable(InvitableFriendsResponseHandler invitablefriendsresponsehandler) {
        super();
        parent = invitablefriendsresponsehandler;
    }

    public final void run() {
        parent.parent.callback.actionPerformed(parent.parent.owner.friendList);
    }
}
