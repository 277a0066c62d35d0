/*
 * Callback that sends table command 35 with the owner screen's gameId and roomId; it behaves the
 * same as Send35Listener.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class Send35AltListener implements ActionCallback {
	final ChessScreen owner;
	Send35AltListener(ChessScreen screen) {
        this.owner = screen;
    }

    public final void actionPerformed(Object obj) {
        GlobalService.sendTableCommand((byte) 35, this.owner.gameId, this.owner.roomId);
    }
}
