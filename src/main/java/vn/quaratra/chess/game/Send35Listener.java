/*
 * Callback that sends table command 35 with the owner screen's gameId and roomId, which are read
 * when the button fires.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class Send35Listener implements ActionCallback {
	final ChessScreen owner;
    Send35Listener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object obj) {
        GlobalService.sendTableCommand((byte) 35, this.owner.gameId, this.owner.roomId);
    }
}
