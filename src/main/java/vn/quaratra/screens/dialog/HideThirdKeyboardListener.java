/*
 * Callback that hides the on-screen keyboard of the parent `RegisterDialog`'s `rePassField`,
 * ignoring the event argument.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class HideThirdKeyboardListener implements ActionCallback {
  final RegisterDialog parent;

  HideThirdKeyboardListener(RegisterDialog parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    this.parent.rePassField.getOnscreenKeyboard().show(false);
  }
}
