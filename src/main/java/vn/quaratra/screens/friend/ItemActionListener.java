/*
 * Forwards a Facebook friend item's button action to its onActionClicked, ignoring the passed
 * data.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ItemActionListener implements ActionCallback {
  final FriendFacebookItem owner;

  ItemActionListener(FriendFacebookItem item) {
    owner = item;
  }

  @Override
  public final void actionPerformed(Object data) {
    owner.onActionClicked();
  }
}
