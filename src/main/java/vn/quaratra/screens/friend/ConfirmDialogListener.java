/*
 * Shows a yes/no choice only when ContactPager is idle. The yes handler runs the owner screen's
 * contact load, and the no handler ends the contact list's loading state. The constructor builds
 * both handlers once, and every dialog reuses them.
 */
package vn.quaratra.screens.friend;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class ConfirmDialogListener implements ActionCallback {
  final FriendScreen owner;
  private final ActionCallback onYes;
  private final ActionCallback onNo;

  ConfirmDialogListener(FriendScreen owner) {
    this.owner = owner;
    this.onYes = new ConfirmYesListener(this);
    this.onNo = new ConfirmNoListener(this);
  }

  @Override
  public void actionPerformed(Object data) {
    // While ContactPager is busy no dialog is shown and neither handler runs.
    if (ContactPager.isIdle()) {
      // Message 895 comes from the shared Strings table, and the two handlers built in the
      // constructor are passed as the yes and no callbacks.
      DialogUtils.showChoice(Strings.get(895), onYes, onNo);
    }
  }
}
