/*
 * Handles the all-in option and ignores a null argument. A checked button is marked selected. If a
 * turn is pending, the buttons are disabled, byte command 6 is sent with -1, and all buttons are
 * then unchecked.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class AllInOptionListener implements ActionCallback {
    final PokerHkScreen screen;

    AllInOptionListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        if (o != null) {
            if (screen.allInButton.isChecked()) {
                screen.selectButton(screen.allInButton);
            }
            if (screen.myTurnPending) {
                screen.disableAllButtons();
                GlobalService.sendByteCommandWithInt(screen.gameId, screen.roomId, (byte) 6, -1);

                screen.uncheckAllButtons();

                screen.hasOtherPlayers();
            }
        }
    }
}
