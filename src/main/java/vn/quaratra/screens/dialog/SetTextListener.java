/*
 * Writes the platform's pending text into the `SendTextListener`'s input field. It does nothing
 * when that field or the delivered text is null.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.widget.ActionCallback;

final class SetTextListener implements ActionCallback {
  final SendTextListener parent;

  SetTextListener(SendTextListener parent) {
    this.parent = parent;
  }

  public final void actionPerformed(Object obj) {
    if (this.parent.input != null && obj != null) {
      this.parent.input.setText((String) obj);
    }
  }
}
