/*
 * Sends the screen's rangeValue as byte command 39 and hides the range dialog. A value of zero or
 * less sends nothing and leaves the dialog open.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.network.GlobalService;

final class ConfirmRaiseListener implements ActionCallback {
    final PokerHkScreen screen;

    ConfirmRaiseListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        if (screen.rangeValue > 0) {
            GlobalService.sendByteCommandWithInt(screen.gameId, screen.roomId, (byte) 39, screen.rangeValue);

            screen.rangeDialog.hide();
        }
    }
}
