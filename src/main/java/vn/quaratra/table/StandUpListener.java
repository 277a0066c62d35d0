/*
 * Callback that sends message 108 with the game id, room id, operation byte 4 and the local user's
 * tableId, then clears isWaiting and calls showWaiting. It matches SkipTurnListener except for the
 * operation byte and the showWaiting call.
 */
package vn.quaratra.table;

import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.quaratra.network.GlobalService;

final class StandUpListener implements ActionCallback {

    final TienLenScreen table;

    StandUpListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        byte gameId = table.gameId;
        byte roomId = table.roomId;

        Message leaveMsg = new Message(108);
        leaveMsg.writeByte2(gameId);
        leaveMsg.writeByte2(roomId);
        leaveMsg.writeByte2(4);
        leaveMsg.writeInt2(GameController.currentUser.tableId);
        GlobalService.sendMessage(leaveMsg);

        table.isWaiting = false;
        table.showWaiting();
    }

}
