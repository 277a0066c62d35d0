/*
 * Centres the money dialog on the board screen, but only while the current game is baicao or
 * blackjack; for other games it does nothing.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

final class CenterDialogListener implements ActionCallback {

    final BoardScreen gameScreen;

    CenterDialogListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO
                || GameController.getCurrentGameType() == GameType.GAMEID_BLACKJACK) {
            // Takes half the free space on each axis; for example, a width of 800 and a dialog of
            // 400 give x = 200.
            gameScreen.moneyDialog.setPosition(
                    (gameScreen.getWidth() - gameScreen.moneyDialog.getWidth()) / 2.0F,
                    (gameScreen.getHeight() - gameScreen.moneyDialog.getHeight()) / 2.0F);
        }
    }
}
