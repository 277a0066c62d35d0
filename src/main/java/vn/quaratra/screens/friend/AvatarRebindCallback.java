/*
 * Rebinds the row with its current ChatInfo whether the avatar request succeeds or fails, so the
 * row redraws in both cases.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.Callback;
import vn.me.ui.widget.ChatInfo;

final class AvatarRebindCallback implements Callback {
  final FriendRow2 owner;

  AvatarRebindCallback(FriendRow2 friendRow2) {
    owner = friendRow2;
  }

  @Override
  public final void onFail(Object data) {
    owner.bindData((ChatInfo) owner.getUserObject());
  }

  @Override
  public final void onSucceed(Object data) {
    owner.bindData((ChatInfo) owner.getUserObject());
  }
}
