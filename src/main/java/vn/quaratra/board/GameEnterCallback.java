/*
 * Final step of entering a board: it hides the wait dialog and starts the game with the data held
 * by the parent ShowGameScreenCallback. It then either runs a pending apply listener from
 * CreateBoardDialog or records the player count on the new game screen. For newly created boards
 * it also sends raw command 2202.
 */
package vn.quaratra.board;

import vn.quaratra.effects.BoardScreen;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.quaratra.screens.inventory.CreateBoardDialog;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class GameEnterCallback implements ActionCallback
{
    final ShowGameScreenCallback parent;
    
    GameEnterCallback(final ShowGameScreenCallback parent) {
        this.parent = parent;
    }
    
    @Override
    public final void actionPerformed(final Object t) {
        DialogUtils.hideWaitDialog();
        GameController.startGame(this.parent.gameID, this.parent.roomID, this.parent.boardID, this.parent.seat, this.parent.players);
        if (CreateBoardDialog.initLayout().applyListener != null) {
            CreateBoardDialog.initLayout().applyListener.actionPerformed(null);
            // Cleared after one call, so the listener runs only once per board entry.
            CreateBoardDialog.initLayout().applyListener = null;
        }
        else if (GameController.currentGameScreen != null) {
            final BoardScreen screen = GameController.currentGameScreen;
            final byte currentGameId = GameController.currentGameId;
            screen.pendingCount = GameController.getPlayerCount();
        }
        if (this.parent.newBoard) {
            GlobalService.sendRawCommand(2202);
        }
    }
}
