/*
 * Interprets integer callback data. 0 turns selection mode off and 1 turns it on. Any other value
 * rebuilds the invite button label from string 313 plus the pending invite count, then lays out
 * the button again.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;

final class ToggleModeListener implements ActionCallback {
  final FriendScreen owner;

  ToggleModeListener(FriendScreen owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(Object data) {
    int mode = (Integer)data;
    if (mode == 0) {
      owner.setSelectionMode(false);
    }
    else if (mode == 1) {
      owner.setSelectionMode(true);
    }
    else {
      // Refresh the pending invite count
      String format = Strings.get(313);
      int pendingCount = FriendFacebookItem.getPendingCount();
      // For example, 4 pending invites append " (4)" to the string from Strings.
      String txt = format + " (" + pendingCount + ")";
      owner.inviteButton.setText(txt);
      owner.layoutInviteButton();
    }
  }
}
