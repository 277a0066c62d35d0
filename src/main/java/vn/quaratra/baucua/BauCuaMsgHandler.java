/*
 * Dispatches incoming server messages by id to the current game screen, cast to BauCuaTable. Most
 * cases read a game id and a room id first and act only when both match the screen's. Cases 62 and
 * 2200 read a list of per-player bet entries of unknown length, stopping when a read throws. The
 * outer try also catches read failures and failed casts, so a bad message is printed and dropped.
 */
package vn.quaratra.baucua;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class BauCuaMsgHandler implements PacketListener {

	@Override
	public void onMessage(Message msg) {
		try {
			switch (msg.messageId) {
			case 62:
				Gdx.app.log("BauCuaMsgHandler", "dang choi !!!!");
				byte gameID = msg.readByte();
				byte roomID = msg.readByte();
				if (((BauCuaTable)GameController.currentGameScreen).gameId == gameID && ((BauCuaTable)GameController.currentGameScreen).roomId == roomID) {
					// Takes a typed copy of the screen's players. Counts are updated on those same
					// objects, and the screen's list is then refilled from the copy before
					// hasOtherPlayers runs.
					Array<BauCuaBet> players = new Array<BauCuaBet>(((BauCuaTable) GameController.currentGameScreen).players.toArray(BauCuaBet.class));
					boolean read = true;
					// read entries until the message runs out
					while (read) {
						try {
							// Each entry is an int table id, a string, then six pairs of byte
							// symbol and int money. The loop stops when a read throws, which marks
							// the end of the message. A cut-off entry also ends the loop, keeping
							// any pairs already applied.
							int tableId = msg.readInt();
							// player name, not used here
							msg.readString();
							// count bet
							boolean found = false;
							for (int i = 0; i < players.size; i++) {
								BauCuaBet bet = players.get(i);
								if (bet.tableId == tableId) {
									found = true;
									for (int k = 0; k < 6; k++) {
										byte petId = msg.readByte();
										int money = msg.readInt();
										// Counts are kept in units of betAmount. For example,
										// money 3000 with betAmount 1000 gives 3, and any
										// remainder is dropped by the integer division. A
										// betAmount of 0, or a symbol outside 0 to 5, throws and
										// ends the loop.
										bet.counts[petId] = money / ((BauCuaTable)GameController.currentGameScreen).betAmount;
									}
									break;
								}
							}
							// An entry with no matching player still consumes its six pairs, so
							// the next entry is read from the right offset.
							if (!found) {
								for (int k = 0; k < 6; k++) {
									msg.readByte();
									msg.readInt();
								}
							}
						} catch (Exception e) {
							read = false;
						}
					}
					((BauCuaTable) GameController.currentGameScreen).players.clear();
					((BauCuaTable) GameController.currentGameScreen).players.addAll(players);
					((BauCuaTable) GameController.currentGameScreen).hasOtherPlayers();
				}
				break;
			case 24:
				gameID = msg.readByte();
				roomID = msg.readByte();
				if (((BauCuaTable)GameController.currentGameScreen).gameId == gameID && ((BauCuaTable)GameController.currentGameScreen).roomId == roomID) {
					// Command -1 reinitialises the game only when it names the local user's seat.
					// Commands 0 and 1 both report a bet on a symbol. Other commands are ignored.
					byte command = msg.readByte();
					int player = msg.readInt();
					switch (command) {
					case -1:
						if (player == GameController.currentUser.tableId) {
							((BauCuaTable)GameController.currentGameScreen).initCardGame();
						}
						break;
					case 0:
					case 1:
						int petId = msg.readInt();
						// Stays 0 when the message ends before the optional amount.
						int betMoney = 0;
						try {
							betMoney = msg.readInt();
						} catch (Exception e) {
							// the bet amount is optional
						}
						((BauCuaTable)GameController.currentGameScreen).updateBetAmount(player, petId, betMoney);
						break;
					}
				}
				break;
			case 50:
				// Brings the game screen to the front before settling, in case another screen is
				// showing.
				if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
				}
				((BauCuaTable)GameController.currentGameScreen).requestSettle();
				break;
			case 19:
				gameID = msg.readByte();
				roomID = msg.readByte();
				// The amount is read before the id check, so the whole payload is consumed either
				// way.
				int money = msg.readInt();
				if (((BauCuaTable)GameController.currentGameScreen).gameId == gameID && ((BauCuaTable)GameController.currentGameScreen).roomId == roomID) {
					((BauCuaTable)GameController.currentGameScreen).onBet(money);
				}
				break;
			case 20:
				gameID = msg.readByte();
				roomID = msg.readByte();
				byte countdown = msg.readByte();
				// Dialogs are closed and the game screen is shown whatever the ids are. Only the
				// countdown step depends on the id check.
				DialogUtils.closeAll();
				if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
				}
				if (((BauCuaTable)GameController.currentGameScreen).roomId == roomID && ((BauCuaTable)GameController.currentGameScreen).gameId == gameID) {
					((BauCuaTable)GameController.currentGameScreen).pickMoneyStep((long) countdown);
				}
				break;
			case 84: {
				gameID = msg.readByte();
				roomID = msg.readByte();
				if (((BauCuaTable)GameController.currentGameScreen).gameId == gameID && ((BauCuaTable)GameController.currentGameScreen).roomId == roomID) {
					// Sub-packet 0 sets the dealer seat, 1 carries three dice values, and 2 opens
					// betting. Other values do nothing.
					int pkId = msg.readByte();
					switch (pkId) {
					case 0:
						int playerId = msg.readInt();
						((BauCuaTable)GameController.currentGameScreen).setDealerSeat(playerId);
						break;
					case 1:
						byte[] diceValues = new byte[3];
						msg.readBytes(diceValues);
						((BauCuaTable)GameController.currentGameScreen).rollDice(diceValues);
						break;
					case 2:
						((BauCuaTable)GameController.currentGameScreen).beginBetPhase();
						break;
					}
				}
			}
				break;
			case 2200: {
				// No game or room check in this case. betAmount is stored before the bet list is
				// parsed because each count below is divided by it.
				int remain = msg.readInt();
				((BauCuaTable)GameController.currentGameScreen).betAmount = msg.readInt();
				int playerId = msg.readInt();
				int subScreenId = msg.readInt();
				boolean isRolling = msg.readBoolean();
				msg.readBoolean();
				// count bets
				Array<BauCuaBet> player = (Array) ((BauCuaTable)GameController.currentGameScreen).players;
				boolean read = true;
				while (read) {
					try {
						// Same stop rule as case 62: the first read that throws ends the list.
						int playerTableId = msg.readInt();
						boolean found = false;
						for (int i = 0; i < player.size; i++) {
							BauCuaBet bet = player.get(i);
							if (bet.tableId == playerTableId) {
								found = true;
								for (int k = 0; k < 6; k++) {
									int petId = msg.readInt();
									int petMoney = msg.readInt();
									bet.counts[petId] = petMoney / ((BauCuaTable)GameController.currentGameScreen).betAmount;
								}
								break;
							}
						}
						if (!found) {
							for (int k = 0; k < 6; k++) {
								msg.readInt();
								msg.readInt();
							}
						}
					} catch (Exception e) {
						read = false;
					}
				}
				((BauCuaTable)GameController.currentGameScreen).startRound(remain, playerId, subScreenId, isRolling);
			}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
