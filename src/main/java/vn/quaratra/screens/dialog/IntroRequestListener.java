/*
 * Confirmation callback that asks `Platform.instance` to send an SMS. The stored message goes to
 * the stored number held in `name`, and the outcome is reported to an `IntroResultListener`.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class IntroRequestListener implements ActionCallback {
  final IntroListener parent;
  final String message;
  final String name;

  IntroRequestListener(IntroListener parent, String message, String name) {
    this.parent = parent;
    this.message = message;
    this.name = name;
  }

  public final void actionPerformed(Object obj) {
    Platform.instance.sendSms(this.message, this.name, new IntroResultListener(this));
  }
}
