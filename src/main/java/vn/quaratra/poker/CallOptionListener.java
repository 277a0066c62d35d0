/*
 * Handles the call option and ignores a null argument. A checked button is marked selected. If a
 * turn is pending, the buttons are disabled, byte command 3 is sent with -1, and all buttons are
 * then unchecked.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class CallOptionListener implements ActionCallback {
    final PokerHkScreen screen;

    CallOptionListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        if (o != null) {
            if (screen.callButton.isChecked()) {
                screen.selectButton(screen.callButton);
            }
            if (screen.myTurnPending) {
                screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(screen.gameId, screen.roomId, (byte) 3, -1);

                screen.uncheckAllButtons();

                screen.hasOtherPlayers();
            }
        }
    }
}
