/*
 * Last step of a Facebook login. It shows a wait message and calls GlobalService.loginFacebook
 * with the ConnectCallback's user id and the device version. ConnectCallback installs it as
 * GlobalService.currentGame and may run it at once; the argument is ignored.
 */
package vn.quaratra.social.facebook;

import vn.quaratra.device.DeviceLocator;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class VersionCallback implements ActionCallback {
    final ConnectCallback parent;

    VersionCallback(ConnectCallback connectCallback) {
        this.parent = connectCallback;
    }

    @Override
    public final void actionPerformed(Object result) {
        DialogUtils.showWait(Strings.get(191));
        GlobalService.loginFacebook(parent.userId, DeviceLocator.getDevice().getVersion());
    }
}
