/*
 * Callback that hides the on-screen keyboard of the parent `RegisterDialog`'s `nickField`,
 * ignoring the event argument.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class HideFirstKeyboardListener implements ActionCallback {
  final RegisterDialog parent;

  HideFirstKeyboardListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    this.parent.nickField.getOnscreenKeyboard().show(false);
  }
}
