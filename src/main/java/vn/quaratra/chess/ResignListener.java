/*
 * When the callback fires, builds message 27 holding the owning screen's game id and room id, each
 * written with writeByte2, and sends it through GlobalService. No local state is changed.
 */
package vn.quaratra.chess;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;
import vn.me.ui.widget.ActionCallback;

final class ResignListener implements ActionCallback {

		// Fields
		final ChessScreen owner;
		
		// Constructors
		ResignListener(ChessScreen instance) {
			this.owner = instance;
		}
		
		@Override
		public final void actionPerformed(Object sender) {
			byte gameId = this.owner.gameId;
			byte roomId = this.owner.roomId;
			Message msg = new Message(27);
			msg.writeByte2(gameId);
			msg.writeByte2(roomId);
			GlobalService.sendMessage(msg);
		}
	}
