/*
 * Callback that applies a bonus money change for one seat through applyBonusMoney and, when that
 * seat is the local user's, records the amount in currentPage. If the round has already ended, it
 * plays onWin or onLose at once and resets currentPage to 0; otherwise RoundEndListener does this
 * later.
 */
package vn.quaratra.table;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class RoundResultListener implements ActionCallback {
    final TienLenScreen table;
    final int seat;
    final int value;
    final String message;

    RoundResultListener(TienLenScreen tableArg, int seatArg, int valueArg, String
            messageArg) {
        table = tableArg;
        seat = seatArg;
        value = valueArg;
        message = messageArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        table.applyBonusMoney(seat, value, message);

        // Example: a value of -50 for the local seat after the round ended calls onLose and leaves
        // currentPage at 0, while a value of 0 calls neither.
        if (seat == GameController.currentUser.tableId) {
            table.currentPage = value;

            if (table.isEnded) {
                if (table.currentPage > 0) {
                    table.currentPage = 0;
                    table.onWin();
                    return;
                }

                if (table.currentPage < 0) {
                    table.currentPage = 0;
                    table.onLose();
                }
            }
        }
    }
}
