/*
 * Decodes incoming game packets by message id and forwards each one to the current game screen,
 * cast to PhomScreen. Most cases read a game id and a room id first and call the screen only when
 * both match the screen's own ids, so packets for another table are read and dropped.
 * Variable-length lists are often read until a read fails at the end of the message, so such lists
 * must come last in their packet. Any exception, including a failed cast when another screen is
 * current, ends up in the outer catch and is logged.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import vn.quaratra.effects.CardRules;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.me.util.date.GdxLog;
import vn.lanbevan.iwin.GameController;

public final class PhomMessageHandler implements PacketListener {
    @Override
    public final void onMessage(Message msg) {
    	try
    	{
    		switch (msg.messageId)
    		{
				case 19: // money changed
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int money = msg.readInt();
					// GameController.currentGameScreen must be a PhomScreen here; any other screen type
					// throws ClassCastException, which the outer catch handles.
					if (((PhomScreen) GameController.currentGameScreen).gameId == gameId && ((PhomScreen) GameController.currentGameScreen).roomId == roomId)
					{
						((PhomScreen) GameController.currentGameScreen).onBet(money);
					}
				}
				break;

				case 20: // start game
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					byte numberCard = msg.readByte();
					int idUserStart = msg.readInt();
					int timeLeft = msg.readInt();
					// numberCard does not bound this loop; every byte left in the message becomes
					// an initial card, so the card list must end the packet.
					Array<Byte> initCards = new Array<Byte>();
					try	{
						while (true) {
							byte toto = msg.readByte();
							initCards.add(toto);
						}
					} catch (Exception e) {
						// the card list runs to the end of the message
					}
					
					// The screen is made active before the id check, so this happens even for a
					// packet from another table; only onStartGame depends on the ids.
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId && ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onStartGame(numberCard, initCards, idUserStart, timeLeft);
					}
				}
				break;

				case 21: // next turn
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int timeLeft = msg.readInt();
					int idUser = msg.readInt();
					byte isCard = msg.readByte();
					byte isCardNew = msg.readByte();
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onNextTurn(timeLeft, idUser, isCard, isCardNew);
					}
				}
				break;

				case 49: // <byte gameId><byte roomId><int idUser><int cmd>
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int userId = msg.readInt();
					int cmd = msg.readInt();
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onSkip(userId, cmd);
					}
				}
				break;

				case 51: // finish
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int winPlayer = msg.readInt();
					int idUser = msg.readInt();
					int statusfinish = msg.readInt();
					byte numberCardLost = msg.readByte();
					
					Array<Byte> arrCardLost = new Array<Byte>();
					// The count only gates the loop: when it is positive, cards are read until the
					// message runs out, so a count of 3 followed by five bytes gives five cards.
					if (numberCardLost > 0) {
						while (true) {
							try {
								byte idCard = msg.readByte();
								arrCardLost.add(idCard);
							} catch (Exception e) {
								break;
							}
						}
					}

					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onFinish(winPlayer, idUser, arrCardLost, statusfinish);
					}
				}
				break;
	
				case 54: {
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					// The text goes to the String overload of setTimeLeft, while case 261 passes a
					// byte.
					String chatMsg = msg.readString();
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).setTimeLeft(chatMsg);
					}
				}
				break;

	    		case 62: // restore board
	    		{
	    			byte gameId = msg.readByte();
	    			// The room id is read inside the condition, before the game id test runs; when
	    			// either id differs, the rest of the packet stays unread.
	    			if (msg.readByte() == ((PhomScreen) GameController.currentGameScreen).roomId && 
							gameId == ((PhomScreen) GameController.currentGameScreen).gameId) {
		    			byte numberPlayer = msg.readByte();
						int revenue = msg.readInt();
						int score = msg.readInt();
						Array<Integer> lstIdUserInGame = new Array<Integer>();
						Array<Array<Byte>> lstCardHand = new Array<Array<Byte>>();
						Array<Array<Byte>> lstCardPhom = new Array<Array<Byte>>();
						// Records of a user id, a count-prefixed hand and count-prefixed phom
						// cards repeat until a read fails, and numberPlayer does not bound the
						// loop. A record cut off after its hand adds the user and the hand but no
						// phom list, so lstCardPhom can end one shorter than the other two lists.
						while (true) {
							try  {
								int userId = msg.readInt();
								byte numberCardHand = msg.readByte();
								Array<Byte> cardHand = new Array<Byte>();
								for (int j = 0; j < numberCardHand; j++) {
									byte idCard = msg.readByte();
									cardHand.add(idCard);
								}
								lstIdUserInGame.add(userId);
								lstCardHand.add(cardHand);

								byte numberCardPhom = msg.readByte();
								Array<Byte> cardPhom = new Array<Byte>();
								for (int i = 0; i < numberCardPhom; i++) {
									byte idCard = msg.readByte();
									cardPhom.add(idCard);
								}
								lstCardPhom.add(cardPhom);
								
							} catch (Exception e) {
								break;
							}
						}
						((PhomScreen) GameController.currentGameScreen).restoreBoard(numberPlayer, revenue, score, lstIdUserInGame,lstCardHand, lstCardPhom);
	    			}
	    		}
	    		break;
	
				case 63: // <byte gameId><byte roomId><int idUser><byte idCard>
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int idUser = msg.readInt();
					byte idCard = msg.readByte();
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onGetCard(idUser, idCard);
					}
				}
				break;

				case 64: // <byte gameId><byte roomId><int idUser>
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int idUser = msg.readInt();
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).showMoneyDialogBy(idUser);
					}
				}
				break;

				case 65: // phoms, each closed by a negative byte
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					Array<Meld> phoms = new Array<Meld>();
					Meld meldPhom = new Meld();
					try {
						// A negative byte closes the current meld, sorts it and starts a new one.
						// The loop has no normal exit, so the screen is updated only from the
						// catch once the message runs out. Bytes after the last negative one are
						// dropped: 3,4,5,-1,9 gives one meld of 3,4,5.
						while (true) {
							byte idCard = msg.readByte();
							if (idCard >= 0) {
								meldPhom.cards.add(idCard);
								continue;
							}
							CardRules.sortByteList(meldPhom.cards);
							phoms.add(meldPhom);
							meldPhom = new Meld();
						}
					} catch (Exception e) {
						if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
								&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
							((PhomScreen) GameController.currentGameScreen).onLayDownPhoms(phoms);
						}
					}
				}
				break;
	
				case 66: // <byte gameId><byte roomId><int idUser><byte isCard><byte... cards>
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					int idUser = msg.readInt();
					byte isCard = msg.readByte();

					Array<Byte> lstCardsPush = new Array<Byte>();
					// Every byte after isCard is a pushed card, read until the message ends.
					while (true) {
						try {
							byte idCard = msg.readByte();
							lstCardsPush.add(idCard);
						} catch (Exception e) {
							break;
						}
					}
					if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
							&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
						((PhomScreen) GameController.currentGameScreen).onPhomDown(idUser, isCard, lstCardsPush);
					}
				}
				break;

				case 67:
				{
					byte gameId = msg.readByte();
					byte roomId = msg.readByte();
					Array<Integer> userIds = new Array<Integer>();
					Array<Byte> phomIndexes = new Array<Byte>();
					Array<Array<Byte>> cardLists = new Array<Array<Byte>>();
					try {
						// The inner loop consumes every remaining byte, so only the first record
						// gets cards; after it the next readInt fails and the outer catch
						// dispatches. User 7, index 1, bytes 4,5 yields userIds [7], phomIndexes
						// [1] and cardLists [[4,5]].
						while (true) {
							int userId = msg.readInt();
							byte phomIndex = msg.readByte();
							userIds.add(userId);
							phomIndexes.add(phomIndex);
							Array<Byte> cards = new Array<Byte>();
							try {
								while (true) {
									cards.add(msg.readByte());
								}
							} catch (Exception e) {
								cardLists.add(cards);
							}
						}
					} catch (Exception e) {
						if (((PhomScreen) GameController.currentGameScreen).roomId == roomId
								&& ((PhomScreen) GameController.currentGameScreen).gameId == gameId) {
							((PhomScreen) GameController.currentGameScreen).onAddCards(userIds, phomIndexes, cardLists);
						}
					}
				}
				break;
	
				// This case and 261 carry no game or room id and always go to the current screen.
				case 260: {
					// The length is signed, so a byte above 127 reads as negative and the array
					// allocation throws, which the outer catch logs.
					byte length = msg.readByte();
					byte[] hintCards = new byte[(int)length];
					for(int i=0; i<(int)length; i++)
					{
						hintCards[i] = msg.readByte();
					}
					((PhomScreen) GameController.currentGameScreen).showHintCards(hintCards);
				}
				break;

				case 261: {
					byte timeleft = msg.readByte();
					((PhomScreen) GameController.currentGameScreen).setTimeLeft(timeleft);
				}
				break;
				
				// The reconnect packet has no room id and skips the id check; every list in it is
				// count-prefixed, so the read order must match the packet field for field.
				case 2200: {
					byte gameId = msg.readByte();
					int idUserTurn = msg.readInt();
					int revenue = msg.readInt();
					int score = msg.readInt();
					// The status arrives as an int and is narrowed to a byte, which keeps only its
					// low eight bits.
					byte status = (byte) msg.readInt();
					
					byte numberPlayer = msg.readByte();
					Array<Integer> userIds = new Array<Integer>(numberPlayer);
					Array<Array<Byte>> hands = new Array<Array<Byte>>(numberPlayer);
					Array<Array<Byte>> eatens = new Array<Array<Byte>>(numberPlayer);
					Array<Array<Meld>> phoms = new Array<Array<Meld>>(numberPlayer);
					// Per player the packet holds a user id, then the hand, the eaten cards and
					// the melds, each with a leading count; a meld's kind is computed locally by
					// Meld.evaluateHand and is not read from the packet.
					for(int i = 0; i < numberPlayer; i++) {
						userIds.add(msg.readInt());
						
						byte ncard = msg.readByte();
						Array<Byte> hand = new Array<Byte>(ncard);
						for(int j = 0; j < ncard; j++) {
							hand.add(msg.readByte());
						}
						hands.add(hand);
						
						byte ncard2 = msg.readByte();
						Array<Byte> eaten = new Array<Byte>(ncard2);
						for(int j = 0; j < ncard2; j++) {
							eaten.add(msg.readByte());
						}
						eatens.add(eaten);
						
						byte nphom = msg.readByte();
						Array<Meld> phom = new Array<Meld>(nphom);
						for(int j = 0; j < nphom; j++) {
							byte ncardPhom = msg.readByte();
							Meld meldPhom = new Meld();
							for(int k = 0; k < ncardPhom; k++) {
								meldPhom.cards.add(msg.readByte());
							}
							
							meldPhom.kind = Meld.evaluateHand(meldPhom.cards, null);
							msg.readByte(); // status byte, not used
							phom.add(meldPhom);
						}
						phoms.add(phom);
					}
					
					// One more count-prefixed card list follows the players, then the remaining
					// time as an int.
					byte numberCards = msg.readByte(); 
					Array<Byte> hands2 = new Array<Byte>(numberCards);
					for(int i = 0; i < numberCards; i++) {
						hands2.add(msg.readByte());
					}
					
					int timeLeft = msg.readInt();
					
					((PhomScreen) GameController.currentGameScreen).onReconnect(gameId, timeLeft, idUserTurn, revenue, score, status, userIds, hands, eatens, phoms, hands2);
				}
				break;

				// Unknown message ids are ignored without reading their payload.
				default:
				break;
			}
    	}
    	catch (Exception e2) {
    		// The stack trace is printed only at debug log level, but the error line is logged in
    		// every case.
    		if (Gdx.app.getLogLevel() == Application.LOG_DEBUG) {
    			e2.printStackTrace();
    		}
    		GdxLog.logError("PhomNewMsgHandler", e2+":"+e2.getMessage());
    	}
    	
    }
}
