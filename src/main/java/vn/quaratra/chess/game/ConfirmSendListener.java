/*
 * Callback that sends command 26 with 1 for the owner screen's gameId and roomId, which are read
 * when the button fires.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class ConfirmSendListener implements ActionCallback {
	final ChessScreen owner;
	ConfirmSendListener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object obj) {
        GlobalService.sendCommand26(this.owner.gameId, this.owner.roomId, (byte) 1);
    }
}
