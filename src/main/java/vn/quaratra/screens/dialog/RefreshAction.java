/*
 * Opens the platform's network settings through Platform.instance and does not change the login
 * dialog's state.
 */
package vn.quaratra.screens.dialog;

import vn.me.ui.platform.Platform;
import vn.me.ui.widget.ActionCallback;

final class RefreshAction implements ActionCallback {
    final LoginDialog currentObject;

    RefreshAction(final LoginDialog loginDialog) {
        currentObject = loginDialog;
    }

    /**
     * Opens the network settings. The argument is ignored.
     */
    public final void actionPerformed(final Object callData) {
        Platform.instance.openNetworkSettings();
    }
}
