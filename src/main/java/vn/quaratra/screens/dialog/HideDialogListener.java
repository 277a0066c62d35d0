/*
 * Callback that hides the owning `RegisterDialog` when fired, ignoring the event argument.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class HideDialogListener implements ActionCallback {
  final RegisterDialog parent;

  HideDialogListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    this.parent.hide();
  }
}
