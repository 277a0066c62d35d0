/*
 * Declining the invite choice ends the Facebook list's loading state on the owner screen, which it
 * reaches through the parent listener.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ConfirmInviteNoListener implements ActionCallback {
  final ConfirmInviteListener parent;

  ConfirmInviteNoListener(ConfirmInviteListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    parent.owner.facebookList.onLoadCompleted();
  }
}
