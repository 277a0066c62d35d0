/*
 * Turn-timeout callback that acts only when the current player is the local user. If a skip
 * countdown is in progress (phase 1), it cancels the timer, restores phase 0 and the skip text and
 * removes the banner and ring, the same cleanup CountdownTask does. For the local user it then
 * always calls hasOtherPlayers.
 */
package vn.quaratra.table;

import vn.quaratra.screens.Strings;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class TurnTimeoutListener implements ActionCallback {

    final TienLenScreen table;

    TurnTimeoutListener(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final void actionPerformed(Object arg0) {
        if (table.currentPlayerId == GameController.currentUser.tableId) {
            if (table.phase == 1) {
                table.countdownTimer.cancel();
                table.phase = 0;
                table.skipButton.setText(Strings.getString(335));
                table.remove(table.timerPanel);
                table.remove(table.timerWidget);
            }

            table.hasOtherPlayers();
        }
    }

}
