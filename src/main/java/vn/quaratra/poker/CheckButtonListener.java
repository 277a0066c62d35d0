/*
 * Handles the check button. A checked fold button is unchecked first. Only while myTurnPending is
 * the check sent: all buttons are disabled, command 5 goes out with -1, all buttons are unchecked,
 * and hasOtherPlayers runs. A null source does nothing.
 */
package vn.quaratra.poker;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class CheckButtonListener implements ActionCallback {
    final PokerHkScreen screen;

    CheckButtonListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        if (source != null) {
            if (this.screen.foldButton.isChecked()) {
                this.screen.uncheckButton(this.screen.foldButton);
            }

            if (this.screen.myTurnPending) {
                this.screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(this.screen.gameId, this.screen.roomId, (byte)5, -1);
                this.screen.uncheckAllButtons();
                this.screen.hasOtherPlayers();
            }
        }

    }
}
