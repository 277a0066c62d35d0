/*
 * Connects to a chosen server by first pointing GlobalService.currentGame at one of the register
 * screen's handlers, chosen by login type, then showing a wait message formatted with the server
 * name and starting the connection.
 */
package vn.quaratra.screens;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.net.client.ServerAddress;
import vn.me.ui.widget.ActionCallback;

final class PlatformSelectAction implements ActionCallback {
    final RegisterScreen screen;
    final ServerAddress model;

    PlatformSelectAction(RegisterScreen screen, ServerAddress model) {
        this.screen = screen;
        this.model = model;
    }

    @Override
    public final void actionPerformed(Object obj) {
        // The mapping is facebook to passwordHandler, google to rePasswordHandler, and every other
        // login type to nicknameHandler; it is set before connectServer is called.
        switch (screen.loginType) {
            case facebook:
                GlobalService.currentGame = screen.passwordHandler;
                break;
            case google:
                GlobalService.currentGame = screen.rePasswordHandler;
                break;
            default:
                GlobalService.currentGame = screen.nicknameHandler;
                break;
        }
        DialogUtils.showWait(String.format(Strings.get(1057), model.name));
        GlobalService.connectServer(model);
    }
}
