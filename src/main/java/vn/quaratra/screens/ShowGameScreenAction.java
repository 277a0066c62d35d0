/*
 * Runs the deferred part of ScreenManager.showGameScreenWithCallback. It hides the wait dialog,
 * creates the manager's LoginGeneralScreen if it is still null, switches to it and then hands that
 * screen to the optional callback.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.login.LoginGeneralScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

final class ShowGameScreenAction implements ActionCallback {
    final ScreenManager screenManager;
    final SlideDirection direction;
    final ActionCallback callback;

    ShowGameScreenAction(ScreenManager screenManager, SlideDirection slideDirection, ActionCallback actionCallback) {
        this.screenManager = screenManager;
        direction = slideDirection;
        callback = actionCallback;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.hideWaitDialog();
        if (screenManager.shopScreen == null) {
            screenManager.shopScreen = new LoginGeneralScreen(screenManager.context);
        }
        IWinGame iWinGame = screenManager.context;
        LoginGeneralScreen loginGeneralScreen = screenManager.shopScreen;
        iWinGame.switchScreen(loginGeneralScreen);
        // The callback runs after the switch, so it receives the screen that is now current; a
        // null callback is skipped.
        if (callback != null) {
            callback.actionPerformed(screenManager.shopScreen);
        }
    }
}
