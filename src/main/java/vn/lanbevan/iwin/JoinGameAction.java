/*
 * Starts joining the game with the given id. If screen assets are loaded, the result step runs at
 * once; otherwise the loading screen runs it after requestGameScreen.
 */
package vn.lanbevan.iwin;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;

final class JoinGameAction implements ActionCallback {

    /**
     * Stored as a byte; GameJoinResultAction treats -1 as a special case.
     */
    final byte gameId;

    JoinGameAction(byte gameId) {
        this.gameId = gameId;
    }

    public final void actionPerformed(Object data) {
        ActionCallback action = new GameJoinResultAction(this);

        if (ScreenAssets.assetsLoaded) {
            action.actionPerformed(null);
        } else {
            GameController.serviceHub.loadingScreen.requestGameScreen(action);
        }
    }
}
