/*
 * Callback that sends message 108 with the table's game id and room id, operation byte 3 and the
 * local user's tableId, then clears the table's isWaiting flag at once without waiting for any
 * reply.
 */
package vn.quaratra.table;

import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;
import vn.quaratra.network.GlobalService;

final class SkipTurnListener implements ActionCallback {
    final TienLenScreen table;

    SkipTurnListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        // The ids are read from the table at press time, so the message goes to the table this
        // listener was built for.
        byte gameId = table.gameId;
        byte roomId = table.roomId;

        Message skipMsg = new Message(108);
        skipMsg.writeByte2(gameId);
        skipMsg.writeByte2(roomId);
        skipMsg.writeByte2(3);
        skipMsg.writeInt2(GameController.currentUser.tableId);
        GlobalService.sendMessage(skipMsg);

        table.isWaiting = false;
    }
}
