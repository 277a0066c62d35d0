/*
 * Callback that sends table command 31 with the owner screen's gameId and roomId, which are read
 * when the button fires.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class Send31Listener implements ActionCallback {
	final ChessScreen owner;
    Send31Listener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object obj) {
        GlobalService.sendTableCommand((byte) 31, this.owner.gameId, this.owner.roomId);
    }
}
