/*
 * Callback that turns every card of the local hand face up. For each seated player other than the
 * local one, it updates that player's cards in the group at their table position, and it finally
 * refreshes the board state.
 */
package vn.quaratra.binh;

import vn.quaratra.effects.Card;
import vn.quaratra.game.table.CardPileState;
import vn.quaratra.models.Player;
import vn.me.ui.widget.ActionCallback;

/** Activates the hand cards and refreshes the opponent boards and board UI. */
final class RefreshBoardListener implements ActionCallback {

    RefreshBoardListener(MauBinhScreen s) {
        this.screen = s;
    }

    @Override
    public final void actionPerformed(Object obj) {
        if (screen.initCardGame().cards != null) {
            for (Card card : screen.initCardGame().cards) {
                card.setFaceUp(true);
            }
        }
        for (Player player : screen.players) {
            // A tableId of -1 marks an unseated player, and the local player is skipped by
            // matching its tableId.
            if (player.tableId != -1 && player.tableId != screen.myPlayer.tableId) {
                MauBinhScreen.updatePlayerCards(screen, (CardPileState) player, screen.getGroupAt(player.tableId));
            }
        }
        MauBinhScreen.refreshBoardState(screen);
    }

    final MauBinhScreen screen;
}
