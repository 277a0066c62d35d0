/*
 * Logs out, passing the account type only while the check box is ticked and null otherwise. The
 * check box is read at click time, and the follow-up callback is always null.
 */
package vn.lanbevan.iwin;

import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import vn.quaratra.models.AccountType;
import vn.me.ui.widget.ActionCallback;

final class CheckBoxModelAction implements ActionCallback {
    final CheckBox checkBox;
    final AccountType model;
    final ActionCallback callback;

    CheckBoxModelAction(CheckBox checkBox, AccountType model) {
        this.checkBox = checkBox;
        this.model = model;
        this.callback = null;
    }

    public final void actionPerformed(Object data) {
        GameController.logout(this.checkBox.isChecked() ? this.model : null, this.callback);
    }
}
