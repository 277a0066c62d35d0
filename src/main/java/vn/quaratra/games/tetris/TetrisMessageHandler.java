package vn.quaratra.games.tetris;

import vn.quaratra.tetris.TetrisScreen;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

/**
 * Routes tetris messages by id to the current game screen, cast to TetrisScreen. Every case reads
 * its fields in wire order first and acts only when the game and room ids match the screen.
 * <ul>
 * <li>19 [R,B,i amount]: the table's bet.</li>
 * <li>20 [R,B,b n,n&times;b bricks]: the match starts; bricks (ids 1..7) is the order in which
 * pieces fall, repeated from the first after the last.</li>
 * <li>22 [R,B,i bonus]: points won by this player's last lock.</li>
 * <li>23 [R,B,b n,n&times;b hole]: n garbage rows for this player, each full but for its hole
 * column; they rise from the bottom at the next lock.</li>
 * <li>24 [R,B,b level]: the new speed level (1..5).</li>
 * <li>25 [R,B]: this player's play is over; no more pieces fall.</li>
 * <li>26 [R,B,str text]: a notice to show.</li>
 * </ul>
 */
public final class TetrisMessageHandler implements PacketListener {

	@Override
	public final void onMessage(Message message) {
		// A bad message, or a screen of another type, drops only this message.
		try {
			TetrisScreen screen = (TetrisScreen) GameController.currentGameScreen;
			byte gameId = message.readByte();
			byte roomId = message.readByte();
			switch (message.messageId) {
			case 19: {
				int amount = message.readInt();
				if (screen.gameId == gameId && screen.roomId == roomId) {
					screen.onBet(amount);
				}
				break;
			}
			case 20: {
				byte[] bricks = new byte[message.readByte()];
				for (int i = 0; i < bricks.length; i++) {
					bricks[i] = message.readByte();
				}
				if (screen.gameId == gameId && screen.roomId == roomId) {
					// Brings the game screen to the front first, in case the user is elsewhere.
					if (GameController.serviceHub.getCurrentScreen() != screen) {
						GameController.serviceHub.setScreen(screen);
					}
					TetrisScreen.setBrickSequence(bricks);
					screen.initCardGame();
				}
				break;
			}
			case 22: {
				int bonus = message.readInt();
				if (screen.gameId == gameId && screen.roomId == roomId) {
					screen.addScore(bonus);
				}
				break;
			}
			case 23: {
				byte[] holes = new byte[message.readByte()];
				for (int i = 0; i < holes.length; i++) {
					holes[i] = message.readByte();
				}
				if (screen.gameId == gameId && screen.roomId == roomId) {
					screen.addGarbage(holes.length, holes);
				}
				break;
			}
			case 24: {
				byte level = message.readByte();
				if (screen.gameId == gameId && screen.roomId == roomId) {
					screen.setSpeedLevel(level);
					screen.setPanelLevel(level);
				}
				break;
			}
			case 25:
				if (screen.gameId == gameId && screen.roomId == roomId) {
					screen.hasOtherPlayers();
				}
				break;
			case 26: {
				String text = message.readString();
				if (screen.gameId == gameId && screen.roomId == roomId) {
					TetrisScreen.logMessage(text);
				}
				break;
			}
			}
		} catch (Exception e) {
		}
	}
}
