/*
 * Opens the gift dialog for the player seated in a clicked PlayerGroup; other actors and empty
 * seats are ignored. showGiftDialog is static, so the stored board screen is not used.
 */
package vn.quaratra.effects;

import vn.quaratra.models.Player;
import vn.me.ui.widget.ActionCallback;

final class ShowPlayerInfoListener implements ActionCallback {

    final BoardScreen gameScreen;

    ShowPlayerInfoListener(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public void actionPerformed(Object actor) {
        if (actor instanceof PlayerGroup) {
            final Player player = ((PlayerGroup) actor).getPlayer();
            if (player != null) {
                // The gift dialog is aimed at the player's table id.
                BoardScreen.showGiftDialog(player.tableId);
            }
        }
    }
}
