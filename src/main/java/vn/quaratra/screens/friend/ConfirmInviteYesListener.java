/*
 * Yes handler for the choice shown by ConfirmInviteListener. It reaches the owner screen through
 * the parent listener and passes null as the callback data.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ConfirmInviteYesListener implements ActionCallback {
  final ConfirmInviteListener parent;

  ConfirmInviteYesListener(ConfirmInviteListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // Confirming runs the screen's Facebook friends request directly.
    parent.owner.requestFriends.actionPerformed(null);
  }
}
