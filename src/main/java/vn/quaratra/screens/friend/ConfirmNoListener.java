/*
 * Declining the contacts choice ends the contact list's loading state on the owner screen, which
 * it reaches through the parent listener.
 */
package vn.quaratra.screens.friend;

import vn.me.ui.widget.ActionCallback;

final class ConfirmNoListener implements ActionCallback {
  final ConfirmDialogListener parent;

  ConfirmNoListener(ConfirmDialogListener parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(Object data) {
    parent.owner.contactList.onLoadCompleted();
  }
}
