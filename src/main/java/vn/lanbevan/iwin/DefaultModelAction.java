/*
 * Logs out with no account type and a null follow-up callback, since the only constructor sets the
 * callback to null.
 */
package vn.lanbevan.iwin;

import vn.quaratra.models.AccountType;
import vn.me.ui.widget.ActionCallback;

final class DefaultModelAction implements ActionCallback {
    final ActionCallback callback;

    DefaultModelAction() {
        this.callback = null;
    }

    public final void actionPerformed(Object data) {
        GameController.logout((AccountType) null, this.callback);
    }
}
