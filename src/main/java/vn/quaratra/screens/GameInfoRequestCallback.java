/*
 * First link of requestGameInfo's chain: when the loader calls it, it requests the game screen
 * with a GameTypeSwitchCallback that keeps this object as its parent.
 */
package vn.quaratra.screens;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.IWinGame;

final class GameInfoRequestCallback implements ActionCallback {

    final BaseScreen screen;

    GameInfoRequestCallback(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        ((IWinGame)this.screen.game).loadingScreen.requestGameScreen(new GameTypeSwitchCallback(this));
    }
}
