/*
 * Holds the board data parsed from a join message and hands it to a GameEnterCallback that starts
 * the game once screen assets are loaded. If assets are still missing, it asks the loading screen
 * to call back with that callback instead.
 */
package vn.quaratra.board;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.ScreenAssets;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ShowGameScreenCallback implements ActionCallback
{
    final GameLogicHandler handler;
    final byte gameID;
    final byte roomID;
    final int boardID;
    final int seat;
    /**
     * Raw Array of Player models as read from the message, including empty seats whose tableId is
     * -1.
     */
    final Array players;
    final boolean newBoard;
    
    ShowGameScreenCallback(final GameLogicHandler handler, final byte gameID, final byte roomID, final int boardID, final int seat, final Array players, final boolean newBoard) {
        this.handler = handler;
        this.gameID = gameID;
        this.roomID = roomID;
        this.boardID = boardID;
        this.seat = seat;
        this.players = players;
        this.newBoard = newBoard;
    }
    
    @Override
    public final void actionPerformed(final Object o) {
        final ActionCallback callback = new GameEnterCallback(this);
        // requestGameScreen calls back when done; returning here keeps the game from being entered
        // twice.
        if (!ScreenAssets.assetsLoaded) {
            GameController.serviceHub.loadingScreen.requestGameScreen(callback);
            return;
        }
        callback.actionPerformed(null);
    }
}
