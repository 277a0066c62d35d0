/*
 * Sends a move for the owner's game and room only while the screen is interactive and no board
 * animation is running.
 */
package vn.quaratra.chess.game;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class MoveSendListener implements ActionCallback {
	final ChessScreen owner;

	MoveSendListener(ChessScreen handler) {
        this.owner = handler;
    }

    public final void actionPerformed(Object obj) {
        if (this.owner.interactive && !this.owner.board.animating) {

			int[] coords = (int[])obj;
			// The int array is sent with each pair swapped, in the order of indices 1, 0, 3, 2.
			GlobalService.sendSixByteCommand(this.owner.gameId, this.owner.roomId, (byte)coords[1], (byte)coords[0], (byte)coords[3], (byte)coords[2]);
		}


    }
}
