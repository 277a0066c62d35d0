/*
 * Reads game packets from the server and forwards each decoded message to the current
 * BaiCaoScreen. Most messages begin with a game id and a room id, and the screen is only updated
 * when both match its own. Messages 91 and 2200 carry neither id and are always forwarded. An
 * exception while reading, casting or dispatching ends handling of that message with no further
 * action.
 */
package vn.quaratra.baicao;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.Gdx;

import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;
import vn.lanbevan.iwin.GameType;

public final class BaiCaoMsgHandler implements PacketListener {

	@Override
	public final void onMessage(Message m) {
		try {
			switch (m.messageId) {
			case 19: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				int amount = m.readInt();
				if (((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId
						&& ((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId) {
					((BaiCaoScreen) GameController.currentGameScreen).onBet(amount);
				}
				break;
			}
			case 20: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				byte cardsDealt = m.readByte();
				// The stake int is present only in the BAICAORUA variant, so it must be read
				// before the three card bytes.
				if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA) {
					((BaiCaoScreen) GameController.currentGameScreen).stake = m.readInt();
				}
				byte[] cards = new byte[3];
				for (byte i = 0; i < cards.length; i++) {
					cards[i] = m.readByte();
				}
				// The screen is switched before the id check, so it changes even when the ids
				// differ.
				if (GameController.serviceHub.getCurrentScreen() != GameController.currentGameScreen) {
					GameController.serviceHub.setScreen(GameController.currentGameScreen);
				}
				if (((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId
						&& ((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId) {
					((BaiCaoScreen) GameController.currentGameScreen).onGameStarted(cards, cardsDealt);
				}
				break;
			}
			case 21: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				int userId = m.readInt();
				byte[] cards = new byte[3];
				for (byte i = 0; i < cards.length; i++) {
					cards[i] = m.readByte();
				}
				if (((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId
						&& ((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId) {
					((BaiCaoScreen) GameController.currentGameScreen).revealPlayerCards(userId, cards);
				}
				break;
			}
			case 24: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				int userId = m.readInt();
				int amount = m.readInt();
				if (((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId
						&& ((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId) {
					((BaiCaoScreen) GameController.currentGameScreen).showPlayerBet(userId, amount);
				}
				break;
			}
			case 50: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				// Each entry is one int followed by three bytes, and the leading byte gives the
				// entry count.
				int[][] rank = new int[m.readByte()][4];
				for (int i = 0; i < rank.length; i++) {
					rank[i][0] = m.readInt();
					for (int j = 1; j < 4; j++) {
						rank[i][j] = m.readByte();
					}
				}
				if (((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId
						&& ((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId) {
					((BaiCaoScreen) GameController.currentGameScreen).handleStopGame((byte) rank.length, rank);
				}
				break;
			}
			case 62: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				int[][] rank = null;
				int length = 0;
				// In BAICAO one byte is skipped before the count; the other variant has no count
				// and starts with the stake.
				if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) {
					m.readByte();
					rank = new int[m.readByte()][4];
					for (int i = 0; i < rank.length; i++) {
						rank[i][0] = m.readInt();
						for (int j = 1; j < 4; j++) {
							rank[i][j] = m.readByte();
						}
					}
					length = rank.length;
				} else {
					((BaiCaoScreen) GameController.currentGameScreen).stake = m.readInt();
					// At most six entries fit. A seventh read overflows the array and is caught
					// like running out of data, so length never exceeds 6; four entries give
					// length 4 with rows 4 and 5 left zero.
					rank = new int[6][4];

					boolean canRead = true;
					int index = 0;

					// Read entries until the message or the array runs out.
					while (canRead) {
						try {
							rank[index][0] = m.readInt();
							for (int j = 1; j < 4; j++) {
								rank[index][j] = m.readByte();
							}
							index = index + 1;
						} catch (Exception e) {
							canRead = false;
						}
					}
					length = index;
				}
				if (((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId
						&& ((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId) {
					((BaiCaoScreen) GameController.currentGameScreen).onDealt(length, rank);
				}
				break;
			}
			case 80: {
				byte gameId = m.readByte();
				byte roomId = m.readByte();
				int userId = m.readInt();
				int lastPlayerSeatIndex = m.readInt();
				if (((BaiCaoScreen) GameController.currentGameScreen).gameId == gameId
						&& ((BaiCaoScreen) GameController.currentGameScreen).roomId == roomId) {
					((BaiCaoScreen) GameController.currentGameScreen).showPlayerBet(lastPlayerSeatIndex, userId);
				}
				break;
			}
			case 91: {
				// Has no game or room id and is passed to the screen unchecked.
				Gdx.app.log("BaiCaoMsgHandler", "score 91");
				int moneyChange = m.readInt();
				String username = m.readString();
				((BaiCaoScreen) GameController.currentGameScreen).showScore(moneyChange, username);
				break;
			}

			case 2200: {
				int size = m.readInt();
				// A negative size ends handling before anything else is read.
				if (size < 0) {
					break;
				}
				boolean canReveal = m.readBoolean();
				// Stays all -1 unless canReveal is true, since only then are the player's own
				// three card bytes sent.
				byte[] mySlotCards = new byte[] { -1, -1, -1 };
				int handlingTurn = 0;
				int roomStake = 0;
				if (canReveal) {
					roomStake = m.readInt();
					handlingTurn = m.readInt();
					// BAICAORUA sends one extra int here that is read and dropped.
					if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAORUA) {
						m.readInt();
					}
					for (int i = 0; i < mySlotCards.length; ++i) {
						mySlotCards[i] = m.readByte();
					}
				}

				List<int[]> rows = new ArrayList<int[]>();
				List<Integer> totals = new ArrayList<Integer>();
				for (int i = 0; i < size; ++i) {
					int[] row = new int[4];
					int rowTotal = 0;
					row[0] = m.readInt();
					// A row whose first int is -1 has no further fields. Otherwise BAICAO adds a
					// total int, and the three card bytes follow only when canReveal is set; rows
					// without them keep zeros in slots 1 to 3.
					if (row[0] != -1) {
						if (GameController.getCurrentGameType() == GameType.GAMEID_BAICAO) {
							rowTotal = m.readInt();
						}
						if (canReveal) {
							for (int j = 1; j < 4; ++j) {
								byte value = m.readByte();
								row[j] = value;
							}
						}
					}
					rows.add(row);
					// totals stays parallel to rows, one entry each, with 0 where no total was
					// read.
					totals.add(rowTotal);
				}
				int[][] similarCards = rows.toArray(new int[rows.size()][]);
				int[] total = new int[totals.size()];
				for (int i = 0; i < total.length; ++i) {
					total[i] = totals.get(i);
				}
				((BaiCaoScreen) GameController.currentGameScreen).onNewRound(roomStake, handlingTurn, similarCards,
						total, size, mySlotCards, canReveal);
				break;
			}

			default: {
				break;
			}
			}
		} catch (Exception exception) {

		}
	}

}
