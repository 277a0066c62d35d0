/*
 * Opens the state screen for the seat player's table id, then hides that seat's bubble.
 */
package vn.quaratra.effects;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class LeaveSeatListener implements ActionCallback {

    final BoardScreen gameScreen;
    final PlayerGroup seat;

    LeaveSeatListener(BoardScreen bs, PlayerGroup s) {
        gameScreen = bs;
        seat = s;
    }

    @Override
    public void actionPerformed(Object actor) {
        // The seat must hold a player here, because getPlayer() is used without a null check.
        GameController.screenManager.showStateScreen(seat.getPlayer().tableId);
        BoardScreen.hideBubble(seat);
    }
}
