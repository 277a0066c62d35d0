/*
 * Runs the deferred part of ScreenManager.showScreenWithCallback, either at once or through the
 * loading screen. It hides the wait dialog, creates the home MainScreen on first use, refreshes
 * AvatarGridAdapter.boughtAvatarId, switches to home and passes the home screen to the optional
 * callback.
 */
package vn.quaratra.screens;

import vn.quaratra.screens.avatar.AvatarGridAdapter;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.menu.MainScreen;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.IWinGame;
import vn.lanbevan.iwin.SlideDirection;

final class ShowScreenAction implements ActionCallback {
    final ScreenManager screenManager;
    final SlideDirection direction;
    final ActionCallback callback;

    ShowScreenAction(ScreenManager screenManager, SlideDirection slideDirection, ActionCallback actionCallback) {
        this.screenManager = screenManager;
        direction = slideDirection;
        callback = actionCallback;
    }

    @Override
    public final void actionPerformed(Object obj) {
        DialogUtils.hideWaitDialog();
        if (screenManager.homeScreen == null) {
            screenManager.homeScreen = new MainScreen(screenManager.context);
        }
        // The current user's tier is copied on every run, before the switch, the same way
        // showStateScreen does it.
        AvatarGridAdapter.boughtAvatarId = GameController.currentUser.tier;
        IWinGame iWinGame = screenManager.context;
        MainScreen mainScreen = screenManager.homeScreen;
        iWinGame.switchScreen(mainScreen);
        // A null callback, as passed by showScreen and menu action 1, is skipped.
        if (callback != null) {
            callback.actionPerformed(screenManager.homeScreen);
        }
    }
}
