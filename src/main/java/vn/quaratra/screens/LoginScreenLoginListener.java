/*
 * Sends the credentials that LoginScreen.doLogin stored in its static fields, together with the
 * device version, to GlobalService.loginAccount, then hides the screen's bottom bar.
 */
package vn.quaratra.screens;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class LoginScreenLoginListener implements ActionCallback {
    final LoginScreen screen;

    LoginScreenLoginListener(LoginScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object data) {
        GlobalService.loginAccount(LoginScreen.username, LoginScreen.password, DeviceLocator.getDevice().getVersion());
        this.screen.hideBottomBar();
    }
}
