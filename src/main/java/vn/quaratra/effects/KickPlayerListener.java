/*
 * Kicks the player in a seat by sending that player's table id as a board request, together with
 * the current game and room ids. It then hides the seat's bubble.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.Gdx;

import vn.quaratra.board.BoardRequests;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class KickPlayerListener implements ActionCallback {

    final BoardScreen gameScreen;
    final PlayerGroup seat;

    KickPlayerListener(BoardScreen bs, PlayerGroup s) {
        gameScreen = bs;
        seat = s;
    }

    @Override
    public void actionPerformed(Object actor) {
        Gdx.app.log("Game Screen", "kick");
        BoardRequests.sendBoardInt(GameController.currentGameScreen.gameId, GameController.currentGameScreen.roomId,
                seat.getPlayer().tableId);
        BoardScreen.hideBubble(seat);
    }
}
