/*
 * Completion step after the game type is set. It hides the wait dialog and reloads the popup
 * screen only while that screen is still current, so navigating away skips the reload.
 */
package vn.lanbevan.iwin;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class GameStateCheckAction implements ActionCallback {

    final GameJoinResultAction parent;

    GameStateCheckAction(GameJoinResultAction parent) {
        this.parent = parent;
    }

    public final void actionPerformed(Object data) {
        DialogUtils.hideWaitDialog();
        if (GameController.serviceHub.getCurrentScreen() == GameController.screenManager.popupScreen) {
            GameController.screenManager.popupScreen.reload();
        }
    }
}
