/*
 * Asks for confirmation before deleting the row's friend. The prompt wraps the friend's name
 * between two stored strings, and only confirming runs DeleteConfirmAction, since no cancel action
 * is given.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.ChatInfo;

final class DeleteClickAction implements ActionCallback {
  final FriendRow2 owner;

  DeleteClickAction(FriendRow2 friendRow2) {
    owner = friendRow2;
  }

  @Override
  public final void actionPerformed(Object data) {
    if (owner.getUserObject() != null) {
      ChatInfo friend = (ChatInfo) owner.getUserObject();
      DialogUtils.showChoice(Strings.getString(786)
          + friend.name + Strings.getString(787),
          new DeleteConfirmAction(this, friend), null);
    }
  }
}
