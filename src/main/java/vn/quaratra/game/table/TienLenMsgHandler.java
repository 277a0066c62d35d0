/*
 * Packet listener that decodes table-game messages by message id and forwards the decoded fields
 * to the current game screen, cast to TienLenScreen. Most paths read game and room ids first and
 * deliver only when both match the screen's own; the chat, time-left and 2200 paths deliver
 * without that comparison. Message 107 carries a sub-command byte and reuses the same helper
 * decoders as the plain ids, so a change to a helper's read order affects both paths. Any
 * exception during decoding or dispatch is caught and printed, which drops the rest of that
 * message.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import java.io.IOException;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.DealData;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class TienLenMsgHandler implements PacketListener {
	/**
	 * Forwards a fired-card payload to onPlayerFire only when a screen exists and both its room
	 * and game ids match; otherwise the payload is dropped.
	 */
	private static void dispatchPayload(byte inGameId, byte inRoomId, int inPlayerId, byte[] inData) {
		if (((TienLenScreen)GameController.currentGameScreen) != null) {
			if (((TienLenScreen)GameController.currentGameScreen).roomId == inRoomId && ((TienLenScreen)GameController.currentGameScreen).gameId == inGameId) {
				((TienLenScreen)GameController.currentGameScreen).onPlayerFire(inPlayerId, inData);
			}
		}
	}

	/**
	 * Reads the game id, room id, player id, a count byte followed by that many card bytes, then a
	 * turn id; a count of 2, for example, reads two card bytes before the turn id.
	 */
	private static void handleCardPlay(Message inMsg) throws IOException {
		byte gameId = inMsg.readByte();
		byte roomId = inMsg.readByte();
		int playerId = inMsg.readInt();
		byte cardCount = inMsg.readByte();
		// A negative count byte makes this allocation throw NegativeArraySizeException, which
		// onMessage catches.
		byte[] cards = new byte[cardCount];
		for (int ind_cards = 0; ind_cards < cardCount; ind_cards++) {
			cards[ind_cards] = inMsg.readByte();
		}

		int turnId = inMsg.readInt();
		if (((TienLenScreen)GameController.currentGameScreen).roomId == roomId && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId) {
			((TienLenScreen)GameController.currentGameScreen).onMove(playerId, cards, turnId);
		}
	}

	/**
	 * Non-solo games carry a disconnect flag after the player id; solo games send none, and the
	 * flag is taken as true.
	 */
	private static void handleTurnResult(Message inMsg) throws IOException {
		byte gameId = inMsg.readByte();
		byte roomId = inMsg.readByte();
		int turnId = inMsg.readInt();
		int playerId = inMsg.readInt();
		boolean isDisconnected;
		if(GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO){
			isDisconnected = inMsg.readBoolean();
		} else {
			isDisconnected = true;
		}
		
		if (((TienLenScreen)GameController.currentGameScreen) != null && ((TienLenScreen)GameController.currentGameScreen).roomId == roomId && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId) {
			((TienLenScreen)GameController.currentGameScreen).onPlayerAction(turnId, playerId,isDisconnected);
		}
	}

	/**
	 * After the result code, non-solo messages carry two ints and solo messages carry one; they
	 * are read only to advance past them.
	 */
	private static void handleSkip(Message inMsg) throws IOException {
		byte gameId = inMsg.readByte();
		byte roomId = inMsg.readByte();
		int turnId = inMsg.readInt();
		byte resultCode = inMsg.readByte();
		if(GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO){
		 inMsg.readInt();
		}
		inMsg.readInt();
		if (((TienLenScreen)GameController.currentGameScreen) != null && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId && ((TienLenScreen)GameController.currentGameScreen).roomId == roomId) {
			((TienLenScreen)GameController.currentGameScreen).onPlayerAction(turnId, resultCode);
		}
	}

	/**
	 * The deal always reads 13 card bytes. If reading fails partway, the card array becomes null
	 * while count is kept, and the listener is still set when the ids match.
	 */
	private static void handleHandDeal(Message inMsg) throws IOException {
		byte gameId = inMsg.readByte();
		byte roomId = inMsg.readByte();
		DealData turnData = new DealData();
		turnData.count = inMsg.readInt();
		turnData.data = new byte[13];
		try {
			for (int ind_cards = 0; ind_cards < 13; ind_cards++) {
				turnData.data[ind_cards] = inMsg.readByte();
			}
		} catch (Exception e) {
			turnData.data = null;
		}

		if (((TienLenScreen)GameController.currentGameScreen) != null && ((TienLenScreen)GameController.currentGameScreen).roomId == roomId && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId) {
			((TienLenScreen)GameController.currentGameScreen).setListener(turnData);
		}
	}

	/**
	 * Reads the ids and a string, logs the screen's room and game ids beside them, then passes the
	 * string to onMoveError whatever the ids are.
	 */
	private static void handleChat(Message inMsg) throws IOException {
		byte gameId = inMsg.readByte();
		byte roomId = inMsg.readByte();
		String move = inMsg.readString();
		if (((TienLenScreen)GameController.currentGameScreen) != null) {
			Gdx.app.log("TienLenMsgHandler", "" + ((TienLenScreen)GameController.currentGameScreen).roomId + "=" + roomId);
		}

		Gdx.app.log("TienLenMsgHandler", "" + ((TienLenScreen)GameController.currentGameScreen).gameId + "=" + gameId);
		((TienLenScreen)GameController.currentGameScreen).onMoveError(move);
	}

	@Override
	public final void onMessage(Message inMsg) {
		Gdx.app.log("TienLenMsgHandler", "Main command: " + inMsg.messageId);

		try {
			switch (inMsg.messageId) {
				// Id 19 carries the game id, room id and the next turn id for onBet.
				case 19: {
					byte gameId = inMsg.readByte();
					byte roomId = inMsg.readByte();
					int nextTurnId = inMsg.readInt();
					if (((TienLenScreen)GameController.currentGameScreen) != null && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId && ((TienLenScreen)GameController.currentGameScreen).roomId == roomId) {
						((TienLenScreen)GameController.currentGameScreen).onBet(nextTurnId);
					}
					break;
				}
				// For id 20 the board is reset before any field is read. The owner id, exactly 13
				// cards and a new-round int then follow, and the game screen is made current even
				// when the ids turn out not to match.
				case 20: {
					((TienLenScreen)GameController.currentGameScreen).resetBoard();
					byte gameId = inMsg.readByte();
					byte roomId = inMsg.readByte();
					byte ownerId = inMsg.readByte();
					Array<Card> cards = new Array<>();

					for (int ind_cards = 0; ind_cards < 13; ind_cards++) {
						cards.add(new Card(inMsg.readByte(), 0));
					}

					int isNewRound = inMsg.readInt();
					if (GameController.serviceHub.getScreen() != GameController.currentGameScreen) {
						GameController.serviceHub.setScreen(GameController.currentGameScreen);
					}

					if (((TienLenScreen)GameController.currentGameScreen).roomId == roomId && ((TienLenScreen)GameController.currentGameScreen).gameId == gameId) {
						((TienLenScreen)GameController.currentGameScreen).onStartGame(isNewRound, ownerId, cards);
					}
					break;
				}
				case 21:
					handleCardPlay(inMsg);
					break;
				case 49:
					handleTurnResult(inMsg);
					break;
				// If reading the player or the cards fails, the screen still gets onPlayerFire
				// with player -1 and null cards, provided the ids match.
				case 50: {
					byte gameId = inMsg.readByte();
					byte roomId = inMsg.readByte();

					try {
						int playerId = inMsg.readInt();
						byte cardCount = inMsg.readByte();
						byte[] sender = new byte[cardCount];

						for (int ind_sender = 0; ind_sender < cardCount; ind_sender++) {
							sender[ind_sender] = inMsg.readByte();
						}

						dispatchPayload(gameId, roomId, playerId, sender);
					} catch (Exception e) {
						dispatchPayload(gameId, roomId, -1, null);
					}
					break;
				}
				case 51:
					handleSkip(inMsg);
					break;
				case 53:
					handleHandDeal(inMsg);
					break;
				case 54:
					handleChat(inMsg);
					break;
				// Sub-command 5 reads a skip block and then a chat block from the same message, in
				// that order.
				case 107: {
					byte subCommand = inMsg.readByte();
					Gdx.app.log("TienLenMessageScreen", "Sub command: " + subCommand);
					switch (subCommand) {
						case 1:
							// Sub-command 1 carries only a time-left byte, with no game or room
							// ids.
							byte timeLeft = inMsg.readByte();
							((TienLenScreen)GameController.currentGameScreen).onTimeLeft(timeLeft);
							break;
						case 2:
							handleCardPlay(inMsg);
							break;
						case 3:
							handleTurnResult(inMsg);
							break;
						case 4:
							handleHandDeal(inMsg);
							break;
						case 5:
							handleSkip(inMsg);
							handleChat(inMsg);
							break;
						case 6:
							handleChat(inMsg);
							break;
						default:
							break;
					}
					break;
				}
				// Id 2200 takes the game id and player count from GameController instead of the
				// message, and its room id is an int, unlike the byte ids elsewhere.
				case 2200: {
					byte gameId2 = GameController.currentGameId;
					byte playerCount = GameController.getPlayerCount();
					int roomId2 = inMsg.readInt();
					int turnId2 = inMsg.readInt();
					byte cardCount = inMsg.readByte();
					byte[] cards2 = new byte[cardCount];

					for (int ind_cards2 = 0; ind_cards2 < cardCount; ind_cards2++) {
						cards2[ind_cards2] = inMsg.readByte();
					}

					int playerId2 = inMsg.readInt();
					byte handSize = inMsg.readByte();
					Array<Card> hand2 = new Array<>();

					for (int ind_hand2 = 0; ind_hand2 < handSize; ind_hand2++) {
						hand2.add(new Card(inMsg.readByte(), 0));
					}
					// Per-seat arrays default to player -1, time -1 and not disconnected. A seat
					// whose id reads -1 carries no further bytes, so it keeps those defaults.
					int[] playerIds = new int[playerCount];
					byte[] countdownTimes = new byte[playerCount];
					boolean[] disconnectFlags = new boolean[playerCount];
					for (int ind_player = 0; ind_player < playerIds.length; ind_player++) {
						playerIds[ind_player] = -1;
						countdownTimes[ind_player] = -1;
						disconnectFlags[ind_player] = false;
					}

					for (int i = 0; i < playerCount; i++) {
						int playerId = inMsg.readInt();
						if (playerId != -1) {
							playerIds[i] = playerId;
							countdownTimes[i] = inMsg.readByte();
							disconnectFlags[i] = inMsg.readBoolean();
						}
					}

					int quickStart = inMsg.readInt();
					boolean isLess13Cards = false;
					// The under-13-cards flag is present only for non-solo games; solo always
					// treats it as true.
					if(GameController.getCurrentGameType() != GameType.GAMEID_TIENLEN_SOLO){
						isLess13Cards = inMsg.readBoolean();
					} else {
						isLess13Cards = true;
					}
					
					((TienLenScreen)GameController.currentGameScreen).onCardsDealt(roomId2, turnId2, cards2, playerId2, hand2, quickStart, playerIds, countdownTimes, disconnectFlags, isLess13Cards);
					break;
				}
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
