/*
 * Leaves the table at once through leaveTable, without the active-seat check that
 * LeaveLaterListener makes.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class ExitListener implements ActionCallback {
    final PokerHkScreen screen;

    ExitListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object o) {
        screen.leaveTable();
    }
}
