/*
 * Posted to the game thread when the first invitable-friends request fails. It calls the original
 * request's callback with null, the failure signal here.
 */
package vn.lanbevan.iwin;

final class InvitableFriendsErrorRunnable implements Runnable {
    final InvitableFriendsResponseHandler parent;

    InvitableFriendsErrorRunnable(InvitableFriendsResponseHandler invitablefriendsresponsehandler) {
        super();
        parent = invitablefriendsresponsehandler;
    }

    public final void run() {
        parent.parent.callback.actionPerformed(null);
    }
}
