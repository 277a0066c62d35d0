/*
 * Leaves the board, but only while the controller has a current game screen; otherwise it does
 * nothing.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ShowTableListener implements ActionCallback {

    final BoardScreen gameScreen;

    ShowTableListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        if (GameController.currentGameScreen != null) {
            gameScreen.leaveBoard();
        }
    }
}
