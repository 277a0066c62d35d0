/*
 * Decodes card table packets by message id and forwards each payload to the current game screen,
 * cast to CardTableScreen. Fields are read strictly in wire order. Most handlers forward only when
 * the packet's game and room ids match the screen's, but 91 and 2200 skip that check. Any
 * exception while reading or dispatching is caught and the packet is dropped.
 */
package vn.quaratra.cards;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class PacketDispatcher implements PacketListener {
	@Override
	public final void onMessage(Message message) {
		try {
			switch (message.messageId) {
			// Deal start carries game, room, max bet, own seat index and two own cards. The screen
			// switch happens before the id check, so it also runs for another room's packet.
			case 20: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				int maxBet = message.readInt();
				byte myIndex = message.readByte();
				byte[] myCards = new byte[2];

				for (int i = 0; i < myCards.length; i++) {
					myCards[i] = message.readByte();
				}

				if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
				}

				if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
					((CardTableScreen) GameController.currentGameScreen).onDealStart(myCards, myIndex, maxBet);
				}

				break;
			}

			// After game, room, sub-command and player slot, sub-command 0 carries one card, 1 a
			// control byte for a banker change, and 2 a count-prefixed card list. Unknown
			// sub-commands read nothing more.
			case 21: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				byte subCommand = message.readByte();
				int playerSlot = message.readInt();

				switch (subCommand) {
				case 0: {
					byte cardToDeal = message.readByte();

					if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
						((CardTableScreen) GameController.currentGameScreen).onCardReceived(playerSlot, cardToDeal);
					}

					break;
				}

				case 1: {
					byte control = message.readByte();

					if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
						((CardTableScreen) GameController.currentGameScreen).onBankerChanged(playerSlot, control);
					}

					break;
				}

				case 2: {
					byte dealCardCount = message.readByte();
					// A negative count makes this allocation throw, so the outer catch drops the
					// packet.
					byte[] cards = new byte[dealCardCount];

					for (int i = 0; i < dealCardCount; i++) {
						cards[i] = message.readByte();
					}

					if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
						((CardTableScreen) GameController.currentGameScreen).onCardsReceived(playerSlot, cards);
					}

					break;
				}

				default:
					break;
				}

				break;
			}

			case 24: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				int left = message.readInt();
				int right = message.readInt();

				if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
					((CardTableScreen) GameController.currentGameScreen).setMoney(left, right);
				}

				break;
			}

			case 50: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				byte cardsCount = message.readByte();
				// Each row holds a player int at 0, a card count at 1, and up to five cards from
				// 2; unused slots stay -1. A count above five overruns the row and the packet is
				// dropped.
				int[][] cardsData = new int[cardsCount][7];

				// Reset all the card data
				for (int i = 0; i < cardsCount; i++) {
					for (int j = 0; j < 7; j++) {
						cardsData[i][j] = -1;
					}
				}

				for (int i = 0; i < cardsCount; i++) {
					cardsData[i][0] = message.readInt();
					cardsData[i][1] = message.readByte();

					for (int j = 0; j < cardsData[i][1]; j++) {
						cardsData[i][j + 2] = message.readByte();
					}
				}

				if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
					((CardTableScreen) GameController.currentGameScreen).onResult(cardsCount, cardsData);
				}
				break;
			}

			case 62: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				byte spectateSlot = message.readByte();
				byte cardsCount = message.readByte();
				// Same row layout as 50, preceded by a spectate slot, and passed to restoreState.
				int[][] cardsData = new int[cardsCount][7];

				// Reset all the card data
				for (int i = 0; i < cardsCount; i++) {
					for (int j = 0; j < 7; j++) {
						cardsData[i][j] = -1;
					}
				}

				for (int i = 0; i < cardsCount; i++) {
					cardsData[i][0] = message.readInt();
					cardsData[i][1] = message.readByte();

					for (int j = 0; j < cardsData[i][1]; j++) {
						cardsData[i][j + 2] = message.readByte();
					}
				}

				if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
					((CardTableScreen) GameController.currentGameScreen).restoreState(spectateSlot, cardsCount, cardsData);
				}
				break;
			}

			// Same payload as 24, but right arrives before left, so the order is swapped for
			// setMoney.
			case 80: {
				byte gameId = message.readByte();
				byte roomId = message.readByte();
				int right = message.readInt();
				int left = message.readInt();

				if (GameController.currentGameScreen.gameId == gameId && GameController.currentGameScreen.roomId == roomId) {
					((CardTableScreen) GameController.currentGameScreen).setMoney(left, right);
				}

				break;
			}

			// Player name update, forwarded without the game and room check.
			case 91: {
				final int playerSlot = message.readInt();
				final String playerName = message.readString();
				((CardTableScreen) GameController.currentGameScreen).setPlayerName(playerSlot, playerName);

				break;
			}

			// When the flag is set, the header also holds a second flag, banker, current player
			// and selected indexes, and up to five extra cards. Otherwise these default to false,
			// 0, 0, -1 and all -1. A negative count stops after the header without forwarding.
			case 2200: {
				int dealtCount = message.readInt();
				boolean hasExtraCards = message.readBoolean();
				boolean extraFlag = false;
				int bankerIndex = 0;
				int currentPlayerIndex = 0;
				int selectedIndex = -1;
				byte[] extraCards = {-1, -1, -1, -1, -1};

				if (hasExtraCards) {
					extraFlag = message.readBoolean();
					bankerIndex = message.readInt();
					currentPlayerIndex = message.readInt();
					selectedIndex = message.readInt();
					int extraCount = message.readInt();

					for (int i = 0; i < extraCount; i++) {
						extraCards[i] = message.readByte();
					}
				}

				if (dealtCount < 0) {
					break;
				}

				List<int[]> rows = new ArrayList<int[]>();
				List<Integer> arranges = new ArrayList<Integer>();

				for (int i = 0; i < dealtCount; i++) {
					// Reset all the card data
					int[] row = new int[8];
					Arrays.fill(row, -1);
					int arrange = 0;

					row[0] = message.readInt();

					if (row[0] != -1) {
						row[1] = message.readByte();
						arrange = message.readInt();

						if (hasExtraCards) {
							int playerCardCount = message.readInt();
							row[2] = playerCardCount;

							for (int j = 0; j < playerCardCount; j++) {
								row[j + 3] = message.readByte();
							}
						}
					}

					rows.add(row);
					arranges.add(Integer.valueOf(arrange));
				}

				// Both lists have dealtCount entries, so cardsData and arrangeCount are indexed
				// like the wire rows.
				int[][] cardsData = rows.toArray(new int[rows.size()][]);
				int[] arrangeCount = new int[arranges.size()];

				for (int i = 0; i < arrangeCount.length; i++) {
					arrangeCount[i] = arranges.get(i).intValue();
				}

				((CardTableScreen) GameController.currentGameScreen).onDealt(bankerIndex, currentPlayerIndex, selectedIndex, cardsData, arrangeCount, dealtCount, hasExtraCards, extraFlag);
				break;
			}

			default:
				break;
			}
		} catch (Exception e) {
			// A packet that fails to read is dropped
		}
	}
}
