/*
 * Result handler for composing an SMS. Success sends the stored username and password with
 * sendStringPairCommand57, and failure shows the notice from Strings.get(310). The data argument
 * is unused.
 */
package vn.lanbevan.iwin;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.Callback;

final class SmsComposeListener implements Callback {

    final String username;
    final String password;

    SmsComposeListener(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public final void onFail(Object data) {
        DialogUtils.showNotice(Strings.get(310));
    }

    public final void onSucceed(Object data) {
        GlobalService.sendStringPairCommand57(this.username, this.password);
    }
}
