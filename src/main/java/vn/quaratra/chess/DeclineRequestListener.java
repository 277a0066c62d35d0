/*
 * Sends a declining reply through DrawReplySender.sendDrawReply when the callback fires, using the
 * owning screen's game and room ids.
 */
package vn.quaratra.chess;

import vn.me.ui.widget.ActionCallback;

final class DeclineRequestListener implements ActionCallback {

		// Fields
		final ChessScreen owner;
		
		// Constructors
		DeclineRequestListener(ChessScreen instance) {
			this.owner = instance;
		}
		
		@Override
		public final void actionPerformed(Object sender) {
			DrawReplySender.sendDrawReply(this.owner.gameId, this.owner.roomId, false);
		}
	}
