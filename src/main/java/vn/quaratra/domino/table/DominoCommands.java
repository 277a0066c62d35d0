package vn.quaratra.domino.table;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.JsonMessage;
import iwin.vn.json.message.domino.FireObject;
import iwin.vn.json.message.domino.Side;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;
import vn.lanbevan.iwin.GameController;

/**
 * Domino-specific outbound commands.
 * <p>
 * Each method wraps a typed {@link iwin.vn.json.message.JsonMessage} in a message
 * carrying the current game and room ids and sends it.
 */
public final class DominoCommands {

	/**
	 * Sends a GET command.
	 */
	public static void sendGet() {
		send(new JsonMessage(IWINCommand.GET).toJson());
	}

	/**
	 * Sends a FIRE command to play a domino tile on the board.
	 *
	 * @param cardId     domino index to place
	 * @param joinCardId existing tile index to chain onto, or negative for none
	 * @param side       which open end to connect to
	 */
	public static void sendFire(int cardId, int joinCardId, Side side) {
		FireObject fire = new FireObject();
		fire.cardId = cardId;
		// A negative index is sent as null, meaning no tile to join onto.
		fire.joinCardId = joinCardId >= 0 ? Integer.valueOf(joinCardId) : null;
		fire.side = side;
		send(new JsonMessage(IWINCommand.FIRE, fire).toJson());
	}

	private static void send(String data) {
		// Payload order is fixed: game id, then room id, then the JSON text.
		// GameController.currentGameScreen must be set whenever a command is sent.
		Message m = new Message(87);
		m.writeByte2(GameController.currentGameScreen.gameId);
		m.writeByte2(GameController.currentGameScreen.roomId);
		m.writeString(data);
		GlobalService.sendMessage(m);
	}

	/**
	 * Sends an AUTO_FIRE command.
	 */
	public static void sendAutoFire() {
		send(new JsonMessage(IWINCommand.AUTO_FIRE).toJson());
	}

	/**
	 * Sends a SKIP command.
	 */
	public static void sendSkip() {
		send(new JsonMessage(IWINCommand.SKIP).toJson());
	}
}
