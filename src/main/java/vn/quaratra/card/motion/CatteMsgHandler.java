/*
 * Decodes Catte game messages and hands each result to the game screen. Each branch reads its
 * fields in wire order, logs them through UiUtils.toDebugString, and calls one GameTable method on
 * GameController.currentGameScreen. Most branches first compare the message's game and room bytes
 * with the screen's gameId and roomId, so a message meant for another table is read but has no
 * effect. Messages 19 and 20 are top-level ids, and message 109 carries a sub-command byte.
 * Message 2200 and sub-command 12 apply to the current screen without an id check.
 */
package vn.quaratra.card.motion;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BooleanArray;
import com.badlogic.gdx.utils.ByteArray;
import com.badlogic.gdx.utils.IntArray;

import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.quaratra.screens.UiUtils;
import vn.lanbevan.iwin.GameController;

/**
 * Reads must follow the server's field order exactly; a short or malformed message throws, is
 * printed, and the rest is dropped.
 */
public final class CatteMsgHandler implements PacketListener {
	/**
	 * The screen is cast to GameTable on every use. If another screen type is current, the cast
	 * throws a ClassCastException, and the outer catch prints it. No later field of that message
	 * is read.
	 */
	@Override
	public final void onMessage(final Message msg){
		try{
			switch (msg.messageId){
				// 19 and 20 share one layout: game id, room id, int money; only the log label
				// differs.
				case 19:
				case 20: {
					// The game and room ids are single bytes. They must match the screen's gameId
					// and roomId exactly before onBet runs.
					final byte gid = msg.readByte();
					final byte rid = msg.readByte();
					final int money = msg.readInt();
					// The same money value reaches onBet for both ids, and the branch takes no
					// other action.
					UiUtils.toDebugString(msg.messageId == 19 ? "setBetMoney" : "IWINProtocol.START", "money", money);
					// Applies only when the game and room ids match the current screen.
					if (((GameTable)GameController.currentGameScreen) != null && ((GameTable)GameController.currentGameScreen).gameId == gid && ((GameTable)GameController.currentGameScreen).roomId == rid)
					{
						((GameTable)GameController.currentGameScreen).onBet(money);
					}
					break;
				}
				case 109: {
					// Sub-command byte; unknown values are ignored.
					switch (msg.readByte()){
						case 1:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							// The countdown value is one signed byte, so startCountdown gets a
							// number in -128..127.
							final byte time = msg.readByte();
							UiUtils.toDebugString("onBoardInfo", "timeToStart", time);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).startCountdown(time);
							}
							break;
						}
						case 2:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							final int uid = msg.readInt();
							// Always six card bytes; the user id is only logged.
							final byte[] cards = new byte[6];
							for (int i = 0; i < cards.length; i++)
							{
								cards[i] = msg.readByte();
							}
							// toDebugString takes all labels first, then the values in the same
							// order. Here that is two labels and then the card array and the user
							// id.
							UiUtils.toDebugString("onStartGame", "myCards", "userID", cards, uid);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).dealNewRound(cards);
							}
							break;
						}
						case 3:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							final int uid = msg.readInt();
							// A move carries exactly one card byte. onCardPlayed gets false here,
							// while the fold branch below passes true for the same layout.
							final byte card = msg.readByte();
							UiUtils.toDebugString("onMove", "userID", "card", uid, card);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).onCardPlayed(false, uid, card);
							}
							break;
						}
						case 4:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							final int uid = msg.readInt();
							final byte card = msg.readByte();
							// This layout is identical to sub-command 3; only the log label and
							// the boolean differ.
							UiUtils.toDebugString("onFold", "userID", "card", uid, card);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).onCardPlayed(true, uid, card);
							}
							break;
						}
						case 6:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							// The error text is read before the id check, so the message is fully
							// consumed even when it is not shown.
							final String error = msg.readString();
							UiUtils.toDebugString("onMoveError", "info", error);
							if (((GameTable)GameController.currentGameScreen) != null && ((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).showMessage(error);
							}
							break;
						}
						case 7:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							final int uid = msg.readInt();
							// The second int goes to setCurrentTurn together with the user id
							// whose turn it is.
							final int remain = msg.readInt();
							UiUtils.toDebugString("onNextTurn", "userID", "timeLimit", uid, remain);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).setCurrentTurn(uid, remain);
							}
							break;
						}
						case 8:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							// An int count followed by that many user ids.
							final int size = msg.readInt();
							// Each id is boxed into an Integer. A count of zero passes an empty
							// list to setSeatsLocked, and a negative count skips the loop the same
							// way.
							final Array<Integer> tungs = new Array<>();
							for (int i = 0; i < size; i++)
							{
								tungs.add(msg.readInt());
							}
							UiUtils.toDebugString("onRound5Info", "tungUserIDs", tungs);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).setSeatsLocked(tungs);
							}
							break;
						}
						case 9:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							// The winner id comes before the pair count and is read even when no
							// pairs follow.
							final int winner = msg.readInt();
							final int size = msg.readInt();
							final IntArray uidList = new IntArray();
							final ByteArray cidList = new ByteArray();
							// Pairs are interleaved: an int user id, then its card byte.
							for (int i = 0; i < size; i++)
							{
								uidList.add(msg.readInt());
								cidList.add(msg.readByte());
							}
							// Index i in uids and cids belongs to the same pair. For example, a
							// count of 3 consumes 3 × (4 + 1) = 15 bytes.
							final int[] uids = uidList.toArray();
							final byte[] cids = cidList.toArray();
							UiUtils.toDebugString("onResult", "winnerID", "userIDs", "cardIDs", winner, uids, cids);
							if (((GameTable)GameController.currentGameScreen) != null && ((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).showResult(winner, uids, cids);
							}
							break;
						}
						case 10:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							final int uid = msg.readInt();
							// This variable is not final because the catch below replaces it with
							// null.
							byte[] cards = new byte[6];
							// Cards are optional: if fewer than six bytes remain the read throws
							// here and null is passed on.
							try{
								for (int i = 0; i < cards.length; i++)
								{
									cards[i] = msg.readByte();
								}
							}
							catch (final Exception ex){
								cards = null;
							}
							UiUtils.toDebugString("onForceFinish", "userID", "cardIDs", uid, cards);
							if (((GameTable)GameController.currentGameScreen) != null && ((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).delayDeal(uid, cards);
							}
							break;
						}
						case 11:{
							final byte gid = msg.readByte();
							final byte rid = msg.readByte();
							// The int is passed to setPlayerState unchanged, although the log
							// labels it as a round number.
							final int mask = msg.readInt();
							UiUtils.toDebugString("onNewRound", "roundNumber", mask);
							if (((GameTable)GameController.currentGameScreen).roomId == rid && ((GameTable)GameController.currentGameScreen).gameId == gid)
							{
								((GameTable)GameController.currentGameScreen).setPlayerState(mask);
							}
							break;
						}
						case 12: {
							// No game or room ids, so this applies to whatever screen is current.
							final int timeLimit = msg.readInt();
							final int uid = msg.readInt();
							// Byte count; a negative value throws and the outer catch drops the
							// message.
							final byte size = msg.readByte();
							// Both arrays are sized by the byte count. A count of 2 reads int,
							// byte, int, byte, which is 10 bytes.
							final int[] mySClist = new int[size];
							final byte[] myCClist = new byte[size];
							// Own seat and card pairs are only logged but must be read to reach
							// the table list.
							for (int i = 0; i < size; i++)
							{
								mySClist[i] = msg.readInt();
								myCClist[i] = msg.readByte();
							}
							// The table list's count is an int, unlike the byte count of the own
							// list above it.
							final int size2 = msg.readInt();
							final IntArray tableSeatList = new IntArray();
							final ByteArray tableCardList = new ByteArray();
							for (int i = 0; i < size2; i++)
							{
								tableSeatList.add(msg.readInt());
								tableCardList.add(msg.readByte());
							}
							final int[] tableSClist = tableSeatList.toArray();
							final byte[] tableCClist = tableCardList.toArray();
							// The log labels these trailing values as the remaining move time and
							// the round.
							final int one = msg.readInt();
							final byte two = msg.readByte();
							UiUtils.toDebugString("onPlaying", "timeMoveLimit", "currentUserID", "userIDs", "numHoldCards", "movedUserIds", "movedUserCardIds", "timeMoveRemain", "round", timeLimit, uid, mySClist, myCClist, tableSClist, tableCClist, one, two);
							((GameTable)GameController.currentGameScreen).onPlayCards(timeLimit, uid, tableSClist, tableCClist, one, two);
							break;
						}
						default:
							break;
					}
					break;
				}
				// Three counted lists, then remaining time and a round byte; like 12, there is no
				// id check.
				case 2200:{
					// The reconnect layout is a move time limit, the current user id, a counted
					// list of own card bytes, counted id and flag pairs, counted moved pairs, then
					// the remaining time and a round byte.
					final int timeLimit = msg.readInt();
					final int uid = msg.readInt();
					final int size = msg.readInt();
					final ByteArray myCardList = new ByteArray();
					for (int i = 0; i < size; i++)
					{
						myCardList.add(msg.readByte());
					}
					final byte[] myCards = myCardList.toArray();
					final int size2 = msg.readInt();
					final IntArray uidList = new IntArray();
					final BooleanArray tungList = new BooleanArray();
					for (int i = 0; i < size2; i++)
					{
						uidList.add(msg.readInt());
						// Each user id is followed by a one-byte boolean, so each pair here takes
						// five bytes.
						tungList.add(msg.readBoolean());
					}
					final int[] uids = uidList.toArray();
					// User ids and their flags only reach the log.
					final boolean[] isTungs = tungList.toArray();
					final int size3 = msg.readInt();
					final IntArray movedUidList = new IntArray();
					final ByteArray movedCardList = new ByteArray();
					for (int i = 0; i < size3; i++)
					{
						movedUidList.add(msg.readInt());
						movedCardList.add(msg.readByte());
					}
					final int[] mySClist = movedUidList.toArray();
					final byte[] myCClist = movedCardList.toArray();
					final int timeRemain = msg.readInt();
					final byte round = msg.readByte();
					UiUtils.toDebugString("onReconnect", "timeMoveLimit", "currentUserID", "myCards", "userIDs", "isUserTung", "movedUserIDs", "movedUserCardIDs", "timeMoveRemain", "round", timeLimit, uid, myCards, uids, isTungs, mySClist, myCClist, timeRemain, round);
					((GameTable)GameController.currentGameScreen).dealHands(timeLimit, uid, myCards, mySClist, myCClist, timeRemain, round);
					break;
				}
				// Unknown top-level ids are ignored without reading any field.
				default:
					break;
			}
		}
		catch (final Exception e){
			// Any exception while reading or applying ends here; the message is not retried.
			e.printStackTrace();
		}
	}
}
