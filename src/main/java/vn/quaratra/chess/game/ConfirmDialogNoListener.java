/*
 * No-button callback for ShowConfirmDialogAction; it sends command 26 with -1 for the game and
 * room of that action's owner screen.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class ConfirmDialogNoListener implements ActionCallback {
	final ShowConfirmDialogAction parent;
    ConfirmDialogNoListener(ShowConfirmDialogAction action) {
        this.parent = action;
    }

    public final void actionPerformed(Object obj) {
        GlobalService.sendCommand26(this.parent.owner.gameId, this.parent.owner.roomId, (byte) -1);
    }
}
