/*
 * Routes each incoming server packet by its message id to the current game screen, which every
 * case casts to ChessScreen. Most cases first read a game id and a room id as bytes and act only
 * when both equal the screen's own, so packets with other ids are read and ignored. Case 2200
 * rebuilds a full 8x8 board from two piece lists and passes it to resumeGame. Unknown ids are
 * ignored. Any exception from reading or casting is logged and swallowed, so whatever calls ran
 * before the failure stay applied.
 */
package vn.quaratra.chess;

import com.badlogic.gdx.Gdx;

import vn.quaratra.screens.Strings;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class ChessMessageHandler implements PacketListener {


	// Methods
	@Override
	public final void onMessage(Message msg) {
		try {
			switch (msg.messageId) {
			case 19: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				int times = msg.readInt();
				if ((((ChessScreen) (GameController.currentGameScreen)).gameId == gameId)
						&& (((ChessScreen) (GameController.currentGameScreen)).roomId == roomId))
					((ChessScreen) (GameController.currentGameScreen)).onBet(times);
				return;
			}
			case 20: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				int userId = msg.readInt();
				// The packet sends userId before playerId, but startGame takes them in the
				// reverse order.
				int playerId = msg.readInt();
				int score = msg.readInt();
				int count = msg.readInt();

				// This screen switch happens before the id check, so it also runs for a packet
				// whose ids do not match.
				if (GameController.serviceHub.getScreen() != (ChessScreen) GameController.currentGameScreen)
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId)) {
					((ChessScreen) (GameController.currentGameScreen)).updateBlackTime(score);
					((ChessScreen) (GameController.currentGameScreen)).updateWhiteTime(count);
					((ChessScreen) (GameController.currentGameScreen)).startGame(playerId, userId);
				}
				return;
			}
			// hideCheck runs before any field is read, so it still takes effect if the packet is
			// cut short.
			case 21: {
				((ChessScreen) (GameController.currentGameScreen)).hideCheck();

				int id = msg.readInt();

				byte row = msg.readByte();
				byte col = msg.readByte();
				int nextPlayerId = msg.readInt();
				int gameTime = msg.readInt();
				byte result = msg.readByte();
				// Result 8 maps to 1 and result 9 maps to 2; any other non-zero result goes to
				// setPromotionType.
				if (result == 8)
					((ChessScreen) (GameController.currentGameScreen)).startCastling((byte) 1);
				else if (result == 9)
					((ChessScreen) (GameController.currentGameScreen)).startCastling((byte) 2);
				else if (result != 0)
					((ChessScreen) (GameController.currentGameScreen)).setPromotionType(result);
				// gameTime goes to updateBlackTime unless the next player is the current user.
				if (GameController.currentUser.tableId != nextPlayerId)
					((ChessScreen) (GameController.currentGameScreen)).updateBlackTime(gameTime);
				else
					((ChessScreen) (GameController.currentGameScreen)).updateWhiteTime(gameTime);
				((ChessScreen) (GameController.currentGameScreen)).onMove(id, row, col, nextPlayerId);
				return;
			}
			// Cases 23 and 27 behave the same way. The int after the ids is read and discarded,
			// then the game ends with a null message and the check marker is hidden.
			case 23: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				msg.readInt();
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId)) {
					((ChessScreen) (GameController.currentGameScreen)).endGame(null);
					((ChessScreen) (GameController.currentGameScreen)).hideCheck();
				}
				return;
			}
			case 24: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId))
					((ChessScreen) (GameController.currentGameScreen)).onDecline();
				return;
			}
			// Same as case 23, except that endGame receives the text Strings.get(136) instead of
			// null.
			case 25: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId)) {
					((ChessScreen) (GameController.currentGameScreen)).endGame(Strings.get(136));
					((ChessScreen) (GameController.currentGameScreen)).hideCheck();
				}
				return;
			}
			// Only shows a notice; game state and clocks are left unchanged.
			case 26: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId))
					ChessScreen.showBuzzNotice(Strings.get(242));
				return;
			}
			case 27: {
				int gameId = msg.readByte();
				int roomId = msg.readByte();
				msg.readInt();
				if ((((ChessScreen) (GameController.currentGameScreen)).roomId == roomId)
						&& (((ChessScreen) (GameController.currentGameScreen)).gameId == gameId)) {
					((ChessScreen) (GameController.currentGameScreen)).endGame(null);
					((ChessScreen) (GameController.currentGameScreen)).hideCheck();
				}
				return;
			}
			// No game or room id is read, so the pending check is set on whatever screen is
			// current.
			case 62: {
				byte result = msg.readByte();
				((ChessScreen) (GameController.currentGameScreen)).setCheckPending(result);
				return;
			}
			// The leading byte is skipped, and only the int reaches showPromotionMenu.
			case 91: {
				msg.readByte();
				int round = msg.readInt();
				((ChessScreen) (GameController.currentGameScreen)).showPromotionMenu(round);
				return;
			}
			// These defaults matter when the inner try fails: if the very first read fails,
			// resumeGame still runs with turn and position 0, all ids -1 and an empty board.
			case 2200: {
				int turn = 0;
				int position = 0;
				int nextTurn = -1;
				int ourId = -1;
				int blackId = -1;
				byte g[][] = null;
				try {
					g = new byte[8][8];
					for (int i = 0; i < 8; i++) {
						for (int j = 0; j < 8; j++)
							g[i][j] = 0;
					}

					ourId = msg.readInt();
					nextTurn = msg.readInt();
					turn = msg.readInt();
					position = msg.readInt();
					blackId = msg.readInt();
					int blackMoveCount = msg.readInt();
					byte numB = msg.readByte();
					((ChessScreen) (GameController.currentGameScreen)).updateBlackTime(blackMoveCount);
					// Each piece takes two bytes. Px packs a position as tens and units, and Py
					// gets 10 added when this side is ourId, otherwise 20. For example, Px 34
					// gives x 4 and y 3, and Py 3 becomes 13 or 23.
					for (int i = 0; i < numB; i++) {
						byte Px = msg.readByte();
						byte Py = msg.readByte();
						int x = Px % 10;
						int y = (Px - x) / 10;
						byte tempPy = 0;
						if (blackId == ourId)
							tempPy = (byte) (Py + 10);
						else
							tempPy = (byte) (Py + 20);
						// The piece lands at g[7 - x][y] when "blackId equals tableId" and
						// "blackId equals ourId" are both true or both false, and at g[x][7 - y]
						// otherwise. With x 4 and y 3, that is g[3][3] or g[4][4].
						if (blackId == GameController.currentUser.tableId) {
							if (blackId == ourId)
								g[7 - x][y] = tempPy;
							else
								g[x][7 - y] = tempPy;
						} else {
							if (blackId == ourId)
								g[x][7 - y] = tempPy;
							else
								g[7 - x][y] = tempPy;
						}
					}
					// The white list follows exactly the same decoding and placement rules, keyed
					// on whiteId instead of blackId.
					int whiteId = msg.readInt();
					int whiteMoveCount = msg.readInt();
					byte numW = msg.readByte();
					((ChessScreen) (GameController.currentGameScreen)).updateWhiteTime(whiteMoveCount);
					for (int j = 0; j < numW; j++) {
						byte Px = msg.readByte();
						byte Py = msg.readByte();
						int x = Px % 10;
						int y = (Px - x) / 10;
						byte tempPy = 0;
						if (whiteId == ourId)
							tempPy = (byte) (Py + 10);
						else
							tempPy = (byte) (Py + 20);
						if (whiteId == GameController.currentUser.tableId) {
							if (whiteId == ourId)
								g[7 - x][y] = tempPy;
							else
								g[x][7 - y] = tempPy;
						} else {
							if (whiteId == ourId)
								g[x][7 - y] = tempPy;
							else
								g[7 - x][y] = tempPy;
						}
					}
				} catch (Exception e) {
					// a cut-short packet still applies whatever was read so far
				}

				((ChessScreen) (GameController.currentGameScreen)).resumeGame(turn, position, nextTurn, g, blackId,
						ourId);
				return;
			}
			default:
				return;
			}
		} catch (Exception e) {
			// Only the exception's message is logged under this tag, and the rest of the packet is
			// dropped.
			Gdx.app.error("Co Vua Message Handler", e.getMessage());
		}
	}

}
