/*
 * Asks the platform for pending text and passes a `SetTextListener`. That listener writes the
 * delivered text into the `input` field stored here.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class SendTextListener implements ActionCallback {
  final InputField input;

  SendTextListener(InputField input) {
    this.input = input;
  }

  public final void actionPerformed(Object obj) {
    Platform.instance.requestPendingText(new SetTextListener(this));
  }
}
