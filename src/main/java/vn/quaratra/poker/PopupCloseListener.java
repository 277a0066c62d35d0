/*
 * Closes the bet dialog. If gameStage is above 0, the player is put into the waiting state with
 * the waiting panel and view button hidden; otherwise the player leaves the table.
 */
package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class PopupCloseListener implements ActionCallback {
    final PokerHkScreen screen;

    PopupCloseListener(PokerHkScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void actionPerformed(Object source) {
        boolean visible = true;
        this.screen.betDialog.hide();
        if (this.screen.gameStage > 0) {
            this.screen.isWaitingForNext = true;
            this.screen.showWaitingState();
            // Hidden after showWaitingState, so this panel stays hidden whatever that call shows.
            this.screen.waitingPanel.setVisible(false);
            // isWaitingForNext was set just above, so this always hides viewButton.
            this.screen.viewButton.setVisible(this.screen.isWaitingForNext ? false : visible);
        } else {
            this.screen.leaveTable();
        }
    }
}
