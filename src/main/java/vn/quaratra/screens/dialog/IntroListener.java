/*
 * OK handler for the intro form. When both fields hold text, it asks for confirmation; on confirm,
 * `IntroRequestListener` sends the message to the number in the first field. Empty fields do
 * nothing, and any exception is swallowed.
 */
package vn.quaratra.screens.dialog;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.Strings;
import vn.me.util.date.StringUtils;
import vn.me.ui.widget.ActionCallback;
import vn.me.ui.widget.InputField;

final class IntroListener implements ActionCallback {
  final InputField first;
  final InputField second;
  final String note;

  IntroListener(InputField first, InputField second, String note) {
    this.first = first;
    this.second = second;
    this.note = note;
  }

  public final void actionPerformed(Object obj) {
    try {
      if (!StringUtils.isEmpty(this.first.getText()) && !StringUtils.isEmpty(this.second.getText())) {
        String smsNumber = this.first.getText();
        // The message is the second field's text, a space, and `note`. For example, "hello" and
        // "abc" give "hello abc".
        String str = this.second.getText() + " " + this.note;
        Gdx.app.log("GIOI THIEU BAN", str);

        DialogUtils.showChoice(Strings.get(548), new IntroRequestListener(this, str, smsNumber), null);
      }
    } catch (Exception e) {
    }
  }
}
