/*
 * Decodes server packets for the chess table and passes each decoded value to the ChessScreen held
 * in GameController.currentGameScreen, which is cast on every use. Packet ids 77 and 86 carry a
 * sub-command byte that picks the action, while ids 19, 1902 and 2200 are handled directly. Board
 * snapshots (sub-command 10 and packet 2200) share one layout: four header ints, then two sides,
 * each made of an id, a value and a list of four-byte piece records, placed into a 9 by 10 grid.
 * Any exception that escapes a case is printed, and the rest of the packet is dropped.
 */
package vn.quaratra.chess.game;

import java.io.ByteArrayOutputStream;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.ResultInfo;
import vn.quaratra.models.Player;
import vn.quaratra.screens.Strings;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class ChessPacketHandler implements PacketListener {

	public final void onMessage(Message networkMessage) {
		try {
			// The message id picks the packet kind; for an id not listed here nothing is read.
			switch (networkMessage.messageId) {
			case 19: {
				byte zoneId = networkMessage.readByte();
				byte tableIndex = networkMessage.readByte();
				int time = networkMessage.readInt();
				// The bet time is applied only when both the zone byte and the table byte match
				// the screen's gameId and roomId, so a packet for another table is read and then
				// ignored.
				if (((ChessScreen) GameController.currentGameScreen).gameId == zoneId && ((ChessScreen) GameController.currentGameScreen).roomId == tableIndex) {
					((ChessScreen) GameController.currentGameScreen).onBet(time);
				}
				break;
			}
			// Both ids share one sub-command table; an unknown sub-command byte is read and
			// ignored.
			case 77:
			case 86:
				byte subCommand = networkMessage.readByte();
				switch (subCommand) {
				case 10: {
					// These defaults let setBoard still run with -1, -1, 0, 0 and an empty grid if
					// the very first header read fails.
					int[] header = new int[] { -1, -1, 0, 0 };
					byte[][] board = null;
					try {
						// The grid is indexed [row][col] with 9 rows and 10 columns; a row outside
						// 0 to 8 or a column outside 0 to 9 throws, and the catch below then
						// passes on the grid as filled so far.
						board = new byte[9][10];

						for (int x = 0; x < 9; ++x) {
							for (int y = 0; y < 10; ++y) {
								board[x][y] = 0;
							}
						}

						// header[0] is also compared with each side id, which decides which side's
						// pieces keep their raw code.
						header[0] = networkMessage.readInt();
						header[1] = networkMessage.readInt();
						header[2] = networkMessage.readInt();
						header[3] = networkMessage.readInt();
						int sideId = networkMessage.readInt();
						int sideValue = networkMessage.readInt();
						// Each of the pieceCount records is four bytes: row, column, piece code
						// and a revealed flag.
						byte pieceCount = networkMessage.readByte();

						for (int index = 0; index < pieceCount; ++index) {
							byte row = networkMessage.readByte();
							byte col = networkMessage.readByte();
							int piece = networkMessage.readByte();
							byte revealed = networkMessage.readByte();
							// In the two co-up game types, any piece whose flag is not 1 is stored
							// as code 8 in place of its real code.
							if (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
								// hidden pieces are shown as 8
								if (revealed != 1) {
									piece = 8;
								}

								// Pieces of the side whose id equals header[0] keep their code,
								// and the other side's pieces get 10 added; a hidden opposing
								// piece becomes 18 and an opposing code 5 becomes 15.
								if (sideId == header[0]) {
									board[row][col] = (byte) piece;
								} else {
									board[row][col] = (byte) (piece + 10);
								}
							} else if (sideId == header[0]) {
								board[row][col] = (byte) piece;
							} else {
								board[row][col] = (byte) (piece + 10);
							}
						}

						// The second side uses the same record layout and the same encoding as the
						// first.
						int otherSideId = networkMessage.readInt();
						int otherSideValue = networkMessage.readInt();
						byte otherPieceCount = networkMessage.readByte();

						for (int index = 0; index < otherPieceCount; ++index) {
							byte row = networkMessage.readByte();
							byte col = networkMessage.readByte();
							int piece = networkMessage.readByte();
							byte revealed = networkMessage.readByte();
							if (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP || GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
								if (revealed != 1) {
									piece = 8;
								}

								if (otherSideId == header[0]) {
									board[row][col] = (byte) piece;
								} else {
									board[row][col] = (byte) (piece + 10);
								}
							} else if (otherSideId == header[0]) {
								board[row][col] = (byte) piece;
							} else {
								board[row][col] = (byte) (piece + 10);
							}
						}

						// A player whose tableId matches sideId gets sideValue, and every other
						// player gets otherSideValue. The value is shown only for a player who
						// has a seat.
						for (int index = 0; index < ((ChessScreen) GameController.currentGameScreen).players.size; ++index) {
							Player player = ((ChessScreen) GameController.currentGameScreen).players.get(index);
							if (player.tableId == sideId) {
								player.wins = sideValue;
							} else {
								player.wins = otherSideValue;
							}
							int seat = ((ChessScreen) GameController.currentGameScreen).getSeatIndex(player.tableId);
							if (seat >= 0) {
								((ChessScreen) GameController.currentGameScreen).setPlayerValue(player.tableId, player.wins);
							}
						}
					} catch (Exception readError) {
					}
					// Read errors above are swallowed so the screen still receives whatever was
					// decoded; a failure inside setBoard is printed on its own and does not reach
					// the outer catch.
					try {
						((ChessScreen) GameController.currentGameScreen).setBoard(header[0], header[1], header[2], header[3], board);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 12: {
					byte side = networkMessage.readByte();
					((ChessScreen) GameController.currentGameScreen).setSide(side);
					break;
				}
				case 15: {
					byte zoneId = networkMessage.readByte();
					byte tableIndex = networkMessage.readByte();
					// The code is read before the value, but setStatus below takes the value
					// first.
					int statusCode = networkMessage.readInt();
					int statusValue = networkMessage.readInt();
					int myValue = networkMessage.readInt();
					int otherValue = networkMessage.readInt();
					// Table and zone must both match; otherwise all six fields are used up and
					// nothing changes.
					if (((ChessScreen) GameController.currentGameScreen).roomId == tableIndex && ((ChessScreen) GameController.currentGameScreen).gameId == zoneId) {
						// Brings the game screen back into view before updating it when another
						// screen is showing.
						if (GameController.serviceHub.getScreen() != GameController.currentGameScreen) {
							GameController.serviceHub.setScreen(GameController.currentGameScreen);
						}
						for (int index = 0; index < ((ChessScreen) GameController.currentGameScreen).players.size; ++index) {
							Player player = ((ChessScreen) GameController.currentGameScreen).players.get(index);
							// Only the player at the current user's tableId gets myValue; every
							// other listed player gets otherValue.
							if (player.tableId == GameController.currentUser.tableId) {
								player.wins = myValue;
							} else {
								player.wins = otherValue;
							}
							((ChessScreen) GameController.currentGameScreen).setPlayerValue(player.tableId, player.wins);
						}

						((ChessScreen) GameController.currentGameScreen).setStatus(statusValue, statusCode);
					}
					break;
				}
				case 25: {
					int playerId = networkMessage.readInt();
					byte fromRow = networkMessage.readByte();
					byte fromCol = networkMessage.readByte();
					byte toRow = networkMessage.readByte();
					byte toCol = networkMessage.readByte();
					int wins = networkMessage.readInt();
					int moveValue = networkMessage.readInt();
					byte moveState = networkMessage.readByte();
					// An unknown playerId skips the value update, yet the move is still applied
					// below.
					Player player = ((ChessScreen) GameController.currentGameScreen).findPlayer(playerId);
					if (player != null) {
						player.wins = wins;
						((ChessScreen) GameController.currentGameScreen).setPlayerValue(player.tableId, wins);
					}

					((ChessScreen) GameController.currentGameScreen).applyMove(playerId, fromRow, fromCol, toRow, toCol, moveValue, moveState);
					break;
				}
				case 26:
					((ChessScreen) GameController.currentGameScreen).resetBoard();
					break;
				case 27: {
					// All ten move bytes and moveIndex default to -1, so a short packet still
					// reaches applyMoves, with the unread fields at -1.
					byte secondMove1 = -1;
					byte secondMove2 = -1;
					byte secondMove3 = -1;
					byte secondMove4 = -1;
					byte secondMove5 = -1;
					byte firstMove1 = -1;
					byte firstMove2 = -1;
					byte firstMove3 = -1;
					byte firstMove4 = -1;
					byte firstMove5 = -1;
					int moveIndex = -1;

					try {
						// On the wire moveIndex comes first, followed by five first-move bytes and
						// five second-move bytes; applyMoves takes moveIndex last.
						moveIndex = networkMessage.readInt();
						firstMove1 = networkMessage.readByte();
						firstMove2 = networkMessage.readByte();
						firstMove3 = networkMessage.readByte();
						firstMove4 = networkMessage.readByte();
						firstMove5 = networkMessage.readByte();
						secondMove1 = networkMessage.readByte();
						secondMove2 = networkMessage.readByte();
						secondMove3 = networkMessage.readByte();
						secondMove4 = networkMessage.readByte();
						secondMove5 = networkMessage.readByte();
					} catch (Exception readError) {
					}
					((ChessScreen) GameController.currentGameScreen).applyMoves(firstMove1, firstMove2, firstMove3, firstMove4, firstMove5, secondMove1, secondMove2, secondMove3, secondMove4, secondMove5, moveIndex);
					break;
				}
				case 30:
					((ChessScreen) GameController.currentGameScreen).onEnd();
					break;
				// Sub-commands 31 and 36 each show a fixed text looked up by its index in Strings.
				case 31:
					((ChessScreen) GameController.currentGameScreen).showMessage(Strings.get(242));
					break;
				case 36:
					((ChessScreen) GameController.currentGameScreen).showMessage(Strings.get(243));
					break;
				case 33: {
					// At most 7 pairs fit. Reading stops at the first exception, whether the
					// packet ends or an eighth pair arrives, and unread slots stay 0.
					byte[] firstList = new byte[7];
					byte[] secondList = new byte[7];
					int index = 0;
					boolean reading = true;

					// read pairs until the message runs out
					while (reading) {
						try {
							// If the packet ends between the two bytes of a pair, the first list
							// keeps that lone byte while the second list stays 0 in the same slot.
							firstList[index] = networkMessage.readByte();
							secondList[index] = networkMessage.readByte();
							index++;
						} catch (Exception readError) {
							reading = false;
						}
					}
					((ChessScreen) GameController.currentGameScreen).setBoardState(firstList, secondList);
					break;
				}
				case 35:
					((ChessScreen) GameController.currentGameScreen).updateView(networkMessage.readByte());
					break;
				case 39: {
					String msg = networkMessage.readString();
					((ChessScreen) GameController.currentGameScreen).showMessage(msg);
					break;
				}
				case 40: {
					// Both result packets carry exactly two records, added in read order; packet
					// 40 identifies each record by an int index and packet 41 by a string.
					Array<ResultInfo> players = new Array<>();
					ResultInfo PlayerEndInfo = new ResultInfo();
					PlayerEndInfo.index = networkMessage.readInt();
					PlayerEndInfo.code = networkMessage.readByte();
					PlayerEndInfo.money = networkMessage.readInt();
					players.add(PlayerEndInfo);
					PlayerEndInfo = new ResultInfo();
					PlayerEndInfo.index = networkMessage.readInt();
					PlayerEndInfo.code = networkMessage.readByte();
					PlayerEndInfo.money = networkMessage.readInt();
					players.add(PlayerEndInfo);
					((ChessScreen) GameController.currentGameScreen).showMatchResult(players);
					break;
				}
				case 41: {
					Array<ResultInfo> players = new Array<>();
					ResultInfo PlayerEndInfo = new ResultInfo();
					PlayerEndInfo.message = networkMessage.readString();
					PlayerEndInfo.code = networkMessage.readByte();
					PlayerEndInfo.money = networkMessage.readInt();
					players.add(PlayerEndInfo);
					PlayerEndInfo = new ResultInfo();
					PlayerEndInfo.message = networkMessage.readString();
					PlayerEndInfo.code = networkMessage.readByte();
					PlayerEndInfo.money = networkMessage.readInt();
					players.add(PlayerEndInfo);
					((ChessScreen) GameController.currentGameScreen).showMatchResult(players);
					break;
				}
				case 51: {
					byte[] movesP1 = null;
					byte[] movesP2 = null;
					// p1Moves is read before the two counted byte lists and is passed first to
					// setMoveData.
					int p1Moves = networkMessage.readInt();
					int index = 0;
					int amount;
					// A count of zero or less leaves the list null rather than empty; a count of 3
					// reads the next 3 bytes as that list.
					amount = networkMessage.readInt(); // read for count
					if (amount > 0) {
						ByteArrayOutputStream moves = new ByteArrayOutputStream();

						for (index = 0; index < amount; ++index) {
							moves.write(networkMessage.readByte());
						}
						movesP1 = moves.toByteArray();
					}

					amount = networkMessage.readInt();// read for count
					if (amount > 0) {
						ByteArrayOutputStream moves = new ByteArrayOutputStream();

						for (index = 0; index < amount; ++index) {
							moves.write(networkMessage.readByte());
						}
						movesP2 = moves.toByteArray();
					}
					((ChessScreen) GameController.currentGameScreen).setMoveData(p1Moves, movesP1, movesP2);
					break;
				}
				case 52: {
					int waitTime = networkMessage.readInt();
					Gdx.app.log("CoTuongMessage Handler :", "Thoi gian ch\u1edd b\u1eaft \u0111\u1ea7u tr\u1eadn = " + waitTime);
					// The wait time is logged in every game type, but it starts the countdown only
					// under GAMEID_GIAI_DAU_CO_UP.
					if (GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
						((ChessScreen) GameController.currentGameScreen).startCountdown(waitTime);
					}
					break;
				}
				}
				// Ends the 77/86 case so that sub-command handling does not fall into case 1902.
				break;
			case 1902: {
				int playerId = networkMessage.readInt();
				int value = networkMessage.readInt();
				((ChessScreen) GameController.currentGameScreen).updatePlayer(playerId, value);
			}
				break;
			// Uses the same snapshot layout and piece encoding as sub-command 10, but every
			// player's value is shown whatever their seat, and the grid goes to loadBoard in place
			// of setBoard.
			case 2200: {
				int[] header = new int[] { -1, -1, 0, 0 };
				byte[][] board = null;

				try {
					board = new byte[9][10];

					for (int x = 0; x < 9; ++x) {
						for (int y = 0; y < 10; ++y) {
							board[x][y] = 0;
						}
					}

					header[0] = networkMessage.readInt();
					header[1] = networkMessage.readInt();
					header[2] = networkMessage.readInt();
					header[3] = networkMessage.readInt();
					int sideId = networkMessage.readInt();
					int sideValue = networkMessage.readInt();
					byte pieceCount = networkMessage.readByte();

					for (int index = 0; index < pieceCount; ++index) {
						byte row = networkMessage.readByte();
						byte col = networkMessage.readByte();
						int piece = networkMessage.readByte();
						byte revealed = networkMessage.readByte();
						if (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP
								|| GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
							if (revealed != 1) {
								piece = 8;
							}
							if (sideId == header[0]) {
								board[row][col] = (byte) piece;
							} else {
								board[row][col] = (byte) (piece + 10);
							}
						} else if (sideId == header[0]) {
							board[row][col] = (byte) piece;
						} else {
							board[row][col] = (byte) (piece + 10);
						}
					}

					int otherSideId = networkMessage.readInt();
					int otherSideValue = networkMessage.readInt();
					byte otherPieceCount = networkMessage.readByte();

					for (int index = 0; index < otherPieceCount; ++index) {
						byte row = networkMessage.readByte();
						byte col = networkMessage.readByte();
						int piece = networkMessage.readByte();
						byte revealed = networkMessage.readByte();
						if (GameController.getCurrentGameType() == GameType.GAMEID_CO_UP
								|| GameController.getCurrentGameType() == GameType.GAMEID_GIAI_DAU_CO_UP) {
							if (revealed != 1) {
								piece = 8;
							}

							if (otherSideId == header[0]) {
								board[row][col] = (byte) piece;
							} else {
								board[row][col] = (byte) (piece + 10);
							}
						} else if (otherSideId == header[0]) {
							board[row][col] = (byte) piece;
						} else {
							board[row][col] = (byte) (piece + 10);
						}
					}

					for (int index = 0; index < ((ChessScreen) GameController.currentGameScreen).players.size; ++index) {
						Player player = ((ChessScreen) GameController.currentGameScreen).players.get(index);
						if (player.tableId == sideId) {
							player.wins = sideValue;
						} else {
							player.wins = otherSideValue;
						}

						((ChessScreen) GameController.currentGameScreen).setPlayerValue(player.tableId, player.wins);
					}
				} catch (Exception readError) {
				}
				((ChessScreen) GameController.currentGameScreen).loadBoard(header[0], header[1], header[2], header[3], board);
				break;
			}
			}
		} catch (Exception e) {
			// Catches read failures and a ClassCastException raised when the current screen is not
			// a ChessScreen; the packet's remaining effects are skipped.
			e.printStackTrace();
		}
	}

}
