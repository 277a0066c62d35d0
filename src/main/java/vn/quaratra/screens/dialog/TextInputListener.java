/*
 * OK handler for `DialogUtils.showTextInput`. It reads the "txt" field of
 * `DialogUtils.inputDialog` into `text` and, when that text is non-empty, asks for confirmation
 * with a `ConnectListener` that receives this object.
 */
package vn.quaratra.screens.dialog;

import vn.quaratra.screens.Strings;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class TextInputListener implements ActionCallback {
  String text;

  public final void actionPerformed(Object obj) {
    this.text = ((InputField) DialogUtils.inputDialog.findActor("txt")).getText();
    if (!StringUtils.isEmpty(this.text)) {
      DialogUtils.showChoice(Strings.get(255), new ConnectListener(this), null);
    }
  }
}
