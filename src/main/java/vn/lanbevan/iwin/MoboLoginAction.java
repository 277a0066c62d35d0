/*
 * When Mobo login is supported and a manager exists, opens a new account screen in login mode with
 * an empty username; in that branch the callback is not run.
 */
package vn.lanbevan.iwin;

import vn.quaratra.screens.ScreenManager;
import vn.me.mobo.CreateIWinMoboAccountScreen;
import vn.me.mobo.MoboService;
import vn.me.ui.widget.ActionCallback;

final class MoboLoginAction implements ActionCallback {
    final ActionCallback callback;

    MoboLoginAction(ActionCallback callback) {
        this.callback = callback;
    }

    public final void actionPerformed(Object data) {
        if (MoboService.isSupportLoginMobo() && MoboService.hasManager()) {
            CreateIWinMoboAccountScreen createMoboScreen = new CreateIWinMoboAccountScreen(GameController.serviceHub);
            createMoboScreen.setUsername("");
            createMoboScreen.setLogin(true);
            GameController.serviceHub.setScreen(createMoboScreen);
        } else {
            // Away from the shop screen it returns home and clears the stored username; on the
            // shop screen it stays where it is. In both cases the callback then receives null, if
            // it is set.
            if (GameController.serviceHub.getCurrentScreen() != GameController.screenManager.shopScreen) {
                ScreenManager screenManager = GameController.screenManager;
                SlideDirection fromRight = SlideDirection.fromRight;
                screenManager.showHomeScreen();

                GameController.serviceHub.getGameServices().setUsername("");
            }

            if (this.callback != null) {
                this.callback.actionPerformed((Object) null);
            }
        }

    }
}
