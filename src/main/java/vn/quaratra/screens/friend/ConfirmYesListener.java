/*
 * Yes handler for the choice shown by ConfirmDialogListener. It reaches the owner screen through
 * the parent and passes null as the data.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ConfirmYesListener implements ActionCallback {
  final ConfirmDialogListener parent;

  ConfirmYesListener(ConfirmDialogListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    // Confirming runs the screen's contacts load directly.
    parent.owner.loadContacts.actionPerformed(null);
  }
}
