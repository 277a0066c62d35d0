/*
 * After each successful batch, sends the next batch of pending invites; a failure stops the chain.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.Callback;

final class InviteSendCallback implements Callback {
  @Override
  public final void onFail(Object data) {
  }

  @Override
  public final void onSucceed(Object data) {
    FriendFacebookItem.sendInvites();
  }
}
