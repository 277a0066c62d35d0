/*
 * Sends the login with the credentials that continueLogin stored in LoginDialog's static fields,
 * plus the device's version string.
 */
package vn.quaratra.screens;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.LoginDialog;
import vn.me.ui.widget.ActionCallback;

final class LoginListener implements ActionCallback {
    @Override
    public final void actionPerformed(Object sender) {
        String version = DeviceLocator.getDevice().getVersion();
        GlobalService.loginAccount(LoginDialog.username, LoginDialog.password, version);
    }
    
}
