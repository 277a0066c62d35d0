/*
 * Callback that hides the on-screen keyboard of the parent `RegisterDialog`'s `passField`,
 * ignoring the event argument.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class HideSecondKeyboardListener implements ActionCallback {
  final RegisterDialog parent;

  HideSecondKeyboardListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    this.parent.passField.getOnscreenKeyboard().show(false);
  }
}
