/*
 * Accept callback of the invite dialog: it switches the controller to the invited game, shows a
 * wait dialog and sends a board join request with the stored room, bonus type and message.
 */
package vn.quaratra.board;

import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ConfirmCallback implements ActionCallback
{
    final GameLogicHandler handler;
    final byte gameId;
    final byte roomId;
    final byte bonusType;
    final String message;
    
    /**
     * showInviteDialog fills roomId from its bonusType argument and bonusType from its code
     * argument.
     */
    ConfirmCallback(final GameLogicHandler handler, final byte gameId, final byte roomId, final byte bonusType, final String message) {
        this.handler = handler;
        this.gameId = gameId;
        this.roomId = roomId;
        this.bonusType = bonusType;
        this.message = message;
    }
    
    @Override
    public final void actionPerformed(final Object t) {
        GameController.setCurrentGame(this.gameId);
        DialogUtils.showWait(Strings.get(172));
        BoardRequests.joinBoard(this.roomId, this.bonusType, this.message);
    }
}
