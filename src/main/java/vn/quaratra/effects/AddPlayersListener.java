/*
 * Handles a pick from the rank dialog by sending a seat list for the chosen item, built either
 * from the dialog's one selected index or from every player at the current table.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.board.BoardRequests;
import vn.quaratra.models.SimpleItem;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class AddPlayersListener implements ActionCallback {

    @Override
    public void actionPerformed(Object actor) {
        // The actor must be a two-element array, with an Integer tag at index 0 and the chosen
        // SimpleItem at index 1.
        final int tag = (Integer) ((Object[]) actor)[0];
        final SimpleItem item = (SimpleItem) ((Object[]) actor)[1];
        if (item != null) {

            final Array<Integer> ids = new Array<Integer>();
            if (tag == 0) {
                if (BoardScreen.rankDialog.selectedIndex2 != -1) {
                    ids.add(BoardScreen.rankDialog.selectedIndex2);
                }
            } else {
                // Walks the players from last to first, so table ids 4, 1, 7 are sent as 7, 1, 4.
                for (int i = GameController.currentGameScreen.players.size - 1; i >= 0; i--) {
                    ids.add(GameController.currentGameScreen.players.get(i).tableId);
                }
            }

            if (ids.size > 0) {
                BoardRequests.sendSeatList(GameController.currentGameScreen.gameId,
                        GameController.currentGameScreen.roomId, item.id, ids);
            }
            // The dialog closes even when the list was empty and nothing was sent.
            BoardScreen.rankDialog.remove();
        } else {
            DialogUtils.showNotice(Strings.get(332));
        }
    }
}
