/*
 * Routes server messages to the current game screen, cast to MauBinhScreen. Message 47 carries a
 * sub-packet byte that selects the hand, result or stage update. Hands arrive as 13 card bytes.
 * Any read or cast failure is logged together with the message id.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public class BinhMsgHandler implements PacketListener {

	@Override
	public final void onMessage(Message msg) {
		try {
			switch (msg.messageId) {
				case 47:
					// Sub-packets 10 and 15 carry two bytes each, and 20 carries a full hand with
					// type and status bytes. 25 and 51 show a hand, 30 sets the stage, 50 finishes
					// the game, and 52 shows a status text.
					byte pkId = msg.readByte();
					switch (pkId) {
						case 10:
							byte x = msg.readByte();
							byte y = msg.readByte();
							((MauBinhScreen)GameController.currentGameScreen).onPlayerReady(x, y);
							break;
						case 15:
							x = msg.readByte();
							y = msg.readByte();
							((MauBinhScreen)GameController.currentGameScreen).onSlotPicked((int) x, (int) y);
							break;
						case 20:
							x = msg.readByte();
							y = msg.readByte();
							byte type = msg.readByte();
							byte[] cards = new byte[13];
							int ij = 0;
							while (ij < 13) {
								cards[ij] = msg.readByte();
								ij++;
							}
							byte status = msg.readByte();
							((MauBinhScreen) GameController.currentGameScreen).onPlayerCards(x, y, cards, type, status);
							break;
						case 40:
							Gdx.app.log(BinhMsgHandler.class.getName(), "Received the results!!!!!!");
							Array<PlayerResult> results = new Array<PlayerResult>();
							// The first result has only id, money, balance and result type, with
							// no cards. Each later result adds 13 cards and seven result bytes.
							PlayerResult rst = new PlayerResult();
							rst.tableId = msg.readInt();
							rst.money = msg.readInt();
							rst.balance = msg.readInt();
							rst.resultType = msg.readByte();
							results.add(rst);
							boolean readPi = true;
							// A result is added only after all its fields are read, so an entry
							// cut off partway is dropped.
							while (readPi) {
								try {
									PlayerResult result = new PlayerResult();
									result.tableId = msg.readInt();
									result.money = msg.readInt();
									result.balance = msg.readInt();
									
									result.cards = new byte[13];
									int kl = 0;
									while (kl < 13) {
										result.cards[kl] = msg.readByte();
										kl++;
									}
									result.resultType = msg.readByte();
									result.frontResult = msg.readByte();
									result.middleResult = msg.readByte();
									result.backResult = msg.readByte();
									result.bonusResult = msg.readByte();
									result.specialHand = msg.readByte();
									result.points = msg.readByte();
									// Each later result's points are added onto the first result's
									// points. For example, later points of 3, -1 and 2 add 4 to
									// it.
									rst.points += result.points;
									results.add(result);
								} catch (Exception ex) {
									// no more players in the message
									readPi = false;
								}
							}
							((MauBinhScreen) GameController.currentGameScreen).enqueueResults(results);
							break;
						case 25:
							cards = new byte[13];
							ij = 0;
							while (ij < 13) {
								cards[ij] = msg.readByte();
								ij++;
							}
							((MauBinhScreen) GameController.currentGameScreen).showHand(cards);
							break;
						case 51:
							// The leading int is skipped. The money is applied statically before
							// the 13 cards are read.
							msg.readInt();
							cards = new byte[13];
							int money = msg.readInt();
							MauBinhScreen.applyRound(money);
							ij = 0;
							while (ij < 13) {
								cards[ij] = msg.readByte();
								ij++;
							}
							((MauBinhScreen) GameController.currentGameScreen).showHand(cards);
							break;
						case 30:
							((MauBinhScreen) GameController.currentGameScreen).setStage(msg.readInt());
							break;
						case 50:
							((MauBinhScreen) GameController.currentGameScreen).onGameFinished();
							break;
						case 52:
							String str;
							// A missing string shows an empty status.
							try {
								str = msg.readString();
							} catch (Exception ex) {
								ex.getMessage();
								str = "";
							}
							((MauBinhScreen) GameController.currentGameScreen).showStatus(str);
							break;
					}
					break;
				case 19:
					int gameId = msg.readByte();
					int roomId = msg.readByte();
					int money = msg.readInt();
					if (((MauBinhScreen)GameController.currentGameScreen).gameId == gameId && ((MauBinhScreen)GameController.currentGameScreen).roomId == roomId) {
						((MauBinhScreen)GameController.currentGameScreen).onMoneyChanged(money);
					}
					break;
				// No game or room check for this message.
				case 261:
					byte index = msg.readByte();
					((MauBinhScreen)(GameController.currentGameScreen)).onCardRevealed(index);
					break;
				case 2200:
					byte mode = msg.readByte();
					// Mode -1 carries two bytes for a slot pick, passed in the order read. Any
					// other mode is passed on with 13 cards, a hand type, an index and a state.
					if (mode == -1) {
						((MauBinhScreen)GameController.currentGameScreen).onSlotPicked((int)msg.readByte(), (int)msg.readByte());
					} else {
						byte[] cards = new byte[13];
						int ij = 0;
						while (ij < 13) {
							cards[ij] = msg.readByte();
							ij++;
						}
						byte handType = msg.readByte();
						index = msg.readByte();
						byte state = msg.readByte();
						((MauBinhScreen)(GameController.currentGameScreen)).onCardsDealt(mode, cards, handType, index, state);
					}
					break;
			}
		} catch (Exception ex) {
			Gdx.app.error(BinhMsgHandler.class.getName(), "Failed to handle message " + msg.messageId, ex);
		}
	}

}
