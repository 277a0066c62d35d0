/*
 * Handles the end-check button: it marks the owner as waiting for the next game and hides the
 * board and main button. It then leaves the board when no seated player remains.
 */
package vn.quaratra.lieng;

import vn.me.ui.widget.ActionCallback;

final class CheckEndListener implements ActionCallback {
    final LiengScreen owner;

    CheckEndListener(LiengScreen liengScreen) {
        this.owner = liengScreen;
    }

    @Override
    public final void actionPerformed(Object button) {
        owner.isWaitingForNext = true;
        owner.boardPanel.setVisible(false);
        owner.setMainButtonHidden();

        int activePlayers = 0;
        for (int i = 0; i < owner.players.size; ++i) {
            // Null entries and tableId -1 both count as empty seats.
            if (owner.players.get(i) != null && owner.players.get(i).tableId != -1) {
                activePlayers++;
            }
        }
        // The board is left only when the count is zero; one seated player is enough to stay.
        if (activePlayers <= 0) {
            owner.leaveBoard();
        }
    }
}
