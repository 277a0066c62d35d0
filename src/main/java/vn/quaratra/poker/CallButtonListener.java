/*
 * Handles the call button. A checked check button is unchecked first. Only while myTurnPending is
 * the call sent: all buttons are disabled, command 4 goes out with -1, all buttons are unchecked,
 * and hasOtherPlayers runs. A null source does nothing.
 */
package vn.quaratra.poker;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class CallButtonListener implements ActionCallback {
    final PokerHkScreen screen;

    CallButtonListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        if (source != null) {
            if (this.screen.checkButton.isChecked()) {
                this.screen.uncheckButton(this.screen.checkButton);
            }

            if (this.screen.myTurnPending) {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)4, -1);
                this.screen.uncheckAllButtons();
                this.screen.hasOtherPlayers();
            }
        }

    }
}
