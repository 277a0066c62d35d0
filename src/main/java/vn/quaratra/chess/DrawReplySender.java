package vn.quaratra.chess;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;

/**
 * Simple utility for sending a draw reply.
 */
public final class DrawReplySender {
	
	/**
	 * Sends a draw reply message.
	 * 
	 * @param cartId the game identifier
	 * @param roomId the room identifier
	 * @param accept true to accept, false to decline
	 */
	public static void sendDrawReply(byte cartId, byte roomId, boolean accept) {
		// Message 24 is written in a fixed order: game id, room id, then the accept flag.
		Message msg = new Message(24);
		msg.writeByte2(cartId);
		msg.writeByte2(roomId);
		msg.writeBoolean2(accept);
		GlobalService.sendMessage(msg);
	}
}
