/*
 * Shows the same yes/no choice for the Facebook invite flow. Yes runs the owner's Facebook friends
 * request, and no ends the Facebook list's loading state.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ConfirmInviteListener implements ActionCallback {
  final FriendScreen owner;
  private final ActionCallback onYes;
  private final ActionCallback onNo;

  ConfirmInviteListener(FriendScreen owner) {
    this.owner = owner;
    this.onYes = new ConfirmInviteYesListener(this);
    this.onNo = new ConfirmInviteNoListener(this);
  }

  @Override
  public void actionPerformed(Object data) {
    // While FacebookFriendLoader is busy, the action is ignored and neither handler runs.
    if (FacebookFriendLoader.isIdle()) {
      DialogUtils.showChoice(Strings.get(895), onYes, onNo);
    }
  }
}
