package vn.quaratra.screens.dialog;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class RefreshAction implements ActionCallback {
    final LoginDialog currentObject;

    RefreshAction(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    /**
     * Asks the platform layer to refresh contacts. The argument is ignored.
     */
    public final void actionPerformed(final Object callData) {
        Platform.instance.refreshContacts();
    }
}
