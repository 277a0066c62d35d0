/*
 * Shows a wait message and sends a Facebook registration request that combines the current
 * Facebook session id with the nickname and password typed on the register screen.
 */
package vn.quaratra.screens;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.social.facebook.FacebookHelper;
import vn.me.ui.widget.ActionCallback;

final class FacebookLoginAction implements ActionCallback {
    final RegisterScreen screen;

    FacebookLoginAction(RegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.showWait(Strings.get(277));
        String facebookId = FacebookHelper.getSessionId();
        String nickname = screen.getNickname();
        String password = screen.getPassword();
        String emptyCode = RegisterScreen.emptyText();
        // The code slot gets RegisterScreen.emptyText(), the version comes from the device that
        // DeviceLocator returns, and the last argument is an empty string.
        GlobalService.registerWithFacebook(facebookId, nickname, password, emptyCode, DeviceLocator.getDevice().getVersion(), "");
    }
}
