/*
 * Delivers the fully paged friendList to FacebookManager.actionCallback, which
 * InvitableFriendsResponseHandler sets before paging begins.
 */
package vn.lanbevan.iwin;

final class NextPageDoneRunnable implements Runnable {
    final InvitableFriendsPageCallback parent;

    NextPageDoneRunnable(InvitableFriendsPageCallback invitablefriendspagecallback) {
        super();
        parent = invitablefriendspagecallback;
    }

    public final void run() {
        parent.owner.actionCallback.actionPerformed(parent.owner.friendList);
    }
}
