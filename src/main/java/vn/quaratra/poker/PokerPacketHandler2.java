/*
 * Decodes poker server messages and hands each one, already parsed, to one PokerHkScreen method.
 * The outer switch picks on messageId. Id 82 carries a sub-action byte that selects an inner case,
 * and each case reads its fields in wire order. Several cases read repeated entries until a read
 * throws, treating the end of the message as the end of the list, so unused slots keep their -1
 * fill. Each case casts GameController.currentGameScreen to PokerHkScreen, and any exception stops
 * the message there.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.utils.Array;

import vn.quaratra.screens.UiUtils;
import vn.lanbevan.iwin.GameController;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;

public final class PokerPacketHandler2 implements PacketListener {
    @Override
    public final void onMessage(Message message) {
        try {
            switch (message.messageId) {
                
                // Two leading bytes are skipped, then a byte and an int go to resetGame in that
                // order; the debug call labels them interval and betMoney.
                case 20:
                	message.readByte();
                	message.readByte();
                byte baiAn = message.readByte();
                int bai = message.readInt();
                UiUtils.toDebugString("START", "interval","betMoney",Byte.valueOf(baiAn),Integer.valueOf(bai));
                	((PokerHkScreen) GameController.currentGameScreen).resetGame(baiAn, bai);
                	break;
                // The sub-action byte picks a layout. A sub-action not listed matches no inner
                // case and reaches the break after the inner switch, leaving the rest of the
                // message unread.
                case 82:{
                	byte action = message.readByte();
                	switch(action){
                	// Sub-actions 1 to 6 share one layout: two skipped bytes, user id, action
                	// text, bet amount and stack. The sub-action byte itself is passed on as the
                	// last argument.
                	case 1:case 2:case 3:case 4:case 5:case 6:
                		message.readByte();
                		message.readByte();
                		int currentUserID = message.readInt();
                		String txtAction = message.readString();
                		int betMoney = message.readInt();
                		int stack = message.readInt();
                		UiUtils.toDebugString("MOVE", "type", "currentUserID", "txtAction", "betMoney","stack", Byte.valueOf(action), Integer.valueOf(currentUserID), txtAction, Integer.valueOf(betMoney), Integer.valueOf(stack));
                		((PokerHkScreen) GameController.currentGameScreen).onPlayerAction(currentUserID, stack, txtAction, betMoney, action);
                		break;
                	case 7:{
                		message.readByte();
                		message.readByte();
                		boolean auto = true;
                		int i = 0;
                		// Each entry is an int and a byte, with room for five. A sixth entry would
                		// overflow the arrays, and that exception ends the loop the same way the
                		// end of the message does. For example, three entries leave slots 3 and 4
                		// at -1.
                		int x[] = new int[5];
                		UiUtils.fillMinusOne(x);
                		byte s[] = new byte[5];
                		UiUtils.fillMinusOne(s);
                		// read entries until the message runs out
                		while(auto){
                			try{
                				x[i]= message.readInt();
                				s[i]=message.readByte();
                				i++;
                			}catch(Exception e){
                				auto=false;
                			}
                		}
                		UiUtils.toDebugString("FLOP", "arrUserID","arrCardID", x, s);
                		((PokerHkScreen) GameController.currentGameScreen).dealFlopCards(x, s);
                	}break;
                	// A count byte leads, followed by that many user id and amount pairs, so both
                	// arrays are sized exactly. A count byte that reads negative makes the
                	// allocation throw, which the outer catch prints.
                	case 10:
                		int a = message.readByte();
                		int arrUserID2[] = new int[a];
                		int arrMoney[] = new int[a];
                		UiUtils.fillMinusOne(arrUserID2);
                		UiUtils.fillMinusOne(arrMoney);
                		for(int j= 0;j<a;j++){
                			arrUserID2[j] = message.readInt();
                			arrMoney[j] = message.readInt();
                		}
                		
                		UiUtils.toDebugString("STACK", "userIDs","stacks", arrUserID2, arrMoney);
                		((PokerHkScreen) GameController.currentGameScreen).updateRoundActions(arrUserID2, arrMoney);
                	break;
                	// For each player: an id, a fold flag, then a card count and that many cards.
                	// A count of zero leaves that player's row of arrCards null. arrCards always
                	// has five rows, indexed by the player's position in this list.
                	case 12:
                		int b = message.readByte();
                		int arrPlayerID2[] = new int[b];
                		boolean arrFold2[] = new boolean[b];
                		UiUtils.fillMinusOne(arrPlayerID2);
                		byte[][] arrCards = new byte[5][];
                		byte lengCard = 0;
                		for(int j = 0; j< b;j++){
                			arrPlayerID2[j] = message.readInt();
                			arrFold2[j] = message.readBoolean();
                			lengCard = message.readByte();
                			if(lengCard > 0){
                				arrCards[j]= new byte[lengCard];
                				for(int k =0;k<lengCard;k++){
                					arrCards[j][k] = message.readByte();
                				}
                			}
                		}
                		UiUtils.toDebugString("START_VIEW", "arrPlayerID2","arrFold2", "arrCards", arrPlayerID2,arrFold2,arrCards);
                		((PokerHkScreen) GameController.currentGameScreen).showHoleCards(arrPlayerID2, arrFold2, arrCards);
                	
                	break;
                	// Each entry is user id, action byte and bet amount. A failed read is
                	// swallowed and the loop continues, so unread fields keep their fill: -1 for
                	// ids and actions, and 0 for bet_moneys, which has no fill.
                	case 14:
                		int lengLastAction = message.readByte();
                		int last_action_userIDs[] = new int[lengLastAction];
                		int last_actions[] = new int[lengLastAction];
                		int bet_moneys[] = new int[lengLastAction];
                		UiUtils.fillMinusOne(last_action_userIDs);
                		UiUtils.fillMinusOne(last_actions);
                		for(int k = 0;k<lengLastAction;k++){
                			try{
                				last_action_userIDs[k] = message.readInt();
                    			last_actions[k] = message.readByte();
                    			bet_moneys[k] = message.readInt();
                			}catch(Exception e){}
                			
                		}
                		UiUtils.toDebugString("LAST_ACTION", "last_action_userIDs","last_actions", "bet_moneys", last_action_userIDs,last_actions,bet_moneys);
                		((PokerHkScreen) GameController.currentGameScreen).showPlayerActions(last_action_userIDs, last_actions, bet_moneys);
                	break;
                	// Two skipped bytes, then one string, which goes to showRebuyDialog.
                	case 19:
                		message.readByte();
                		message.readByte();
                		String txtObServer = message.readString();
                		UiUtils.toDebugString("OBSERVER", "txtObServer", txtObServer);
                		((PokerHkScreen) GameController.currentGameScreen).showRebuyDialog(txtObServer);
                	break;
                	// Three bytes are skipped before the hand description. Up to five card bytes
                	// follow and are read until the message ends, but they go only to the debug
                	// output; the screen gets the description alone.
                	case 29:{
                		message.readByte();
                		message.readByte();
                		message.readByte();
                		String desc_poker_hand = message.readString();
                		byte result_CardID[] = new byte[5];
                		boolean auto = true;
                		int i =0;
                		while(auto){
                			try{
                				result_CardID[i]= message.readByte();
                				i++;
                			}catch(Exception e){
                				auto=false;
                			}
                		}
                		UiUtils.toDebugString("HAND_EVAL", "desc_poker_hand","result_CardID", desc_poker_hand, result_CardID);
                		((PokerHkScreen) GameController.currentGameScreen).showTitleMessage(desc_poker_hand);
                	}break;
                	// One user id after two skipped bytes, passed to onForcedLeave.
                	case 32:
                		message.readByte();
                		message.readByte();
                		int userID = message.readInt();
                		UiUtils.toDebugString("OVER_MONEY", "userID", userID);
                		((PokerHkScreen) GameController.currentGameScreen).onForcedLeave(userID);
                	break;
                	// Entries of user id, pot and card count are read until the message ends. Only
                	// entries with cards also carry a hand id byte and a hand string. For example,
                	// one entry with two cards followed by one with none gives arr_hold_card =
                	// {cards, null, null, null, null}, and the second entry keeps hand id -1 and
                	// an empty hand string.
                	case 34:{
                		message.readByte();
                		message.readByte();
                		int winner_id = message.readInt();
                		int arrUserID[] =new int[5];
                		UiUtils.fillMinusOne(arrUserID);
                		long arrPot[] =new long[5];
                		UiUtils.fillMinusOne(arrPot);
                		String arrPokerHand[] =new String[5];
                		UiUtils.fillWith(arrPokerHand,"");
                		byte arrPokerHandID[] =new byte[5];
                		UiUtils.fillMinusOne(arrPokerHandID);
                		
                		byte[][] arr_hold_card= new byte[5][];
                		byte leng_hold_card = 0;
                		int j =0;
                		boolean ok = true;
                		while(ok){
                			try{
	                			arrUserID[j] = message.readInt();
	                    		arrPot[j] = message.readInt();
	                    		leng_hold_card = message.readByte();
	                    		if(leng_hold_card > 0){
	                    			arr_hold_card[j] = new byte[leng_hold_card];
	                    			for(int k =0;k<leng_hold_card;k++){
	                    				arr_hold_card[j][k] = message.readByte();
	                    			}
	                    			arrPokerHandID[j]=message.readByte();
	                    			arrPokerHand[j]=message.readString();
	                    		}
                    		j++;
                			}catch(Exception e){
                				ok= false;
                			}
                		}
                		// arrPot and arrPokerHandID are only logged, and leng_hold_card holds just
                		// the last entry's count. showResults receives the winner, the ids, the
                		// hand strings and the cards.
                		UiUtils.toDebugString("RESULT", "winnerID","arrUserID", "arrPot", "arrPokerHandID", "arrPokerHand","arr_hold_card", "leng_hold_card",
                				winner_id,
                				arrUserID,
                				arrPot,
                				arrPokerHandID,
                				arrPokerHand,
                				arr_hold_card,
                				leng_hold_card);                		
                		
                		((PokerHkScreen) GameController.currentGameScreen).showResults(winner_id, arrUserID, arrPokerHand, arr_hold_card);
                	}break;
                	// The pot arrives as an int and is widened to long for pickMoneyStep.
                	case 35:
                		message.readByte();
                		message.readByte();
                		long potMoney = message.readInt();
                		UiUtils.toDebugString("UPDATE_POT", "potMoney", potMoney);
                		((PokerHkScreen) GameController.currentGameScreen).pickMoneyStep(potMoney);
                	break;
                	// A description, a minimum stack and a player count lead. Each player then has
                	// an id and a length-prefixed card list, collected as boxed Bytes;
                	// arrCardPlayer keeps the same order as arrPlayerID.
                	case 36:{
                		message.readByte();
                		message.readByte();
                		String des = message.readString();
                		int minstack = message.readInt();
                		byte countPlayer = message.readByte();
                		int arrPlayerID[] =new int[countPlayer];
                		UiUtils.fillMinusOne(arrPlayerID);
                		Array<Array<Byte>> arrCardPlayer = new Array<Array<Byte>>();
                		for(int j = 0;j<countPlayer;j++){
                			arrPlayerID[j] = message.readInt();
                			byte lengCardPlayer = message.readByte();
                			Array<Byte> tempCard = new Array<Byte>();
                			for(int k=0;k<lengCardPlayer;k++){
                				tempCard.add(message.readByte());
                			}
                			arrCardPlayer.add(tempCard);
                		}
                		UiUtils.toDebugString("BUY_STACK", "minStack","des", "countPlayer", "arrPlayerID", "arrCardPlayer",
                				minstack,
                				des,
                				countPlayer,
                				arrPlayerID,
                				arrCardPlayer
                				);
                		((PokerHkScreen) GameController.currentGameScreen).onRoundInfo(minstack, des, countPlayer, arrPlayerID, arrCardPlayer);
                	}break;
                	// After two skipped bytes come the next player id, a long minimum raise and a
                	// timeout byte. Up to four action bytes follow and are read until the message
                	// ends. For example, two action bytes give {a, b, -1, -1}.
                	case 37:{
                		message.readByte();
                		message.readByte();
                		int nextUserID = message.readInt();
                		long minRaiseMoney = message.readLong();
                		byte timeOut = message.readByte();
                		int[] listAction = new int[4];
                		UiUtils.fillMinusOne(listAction);
                		boolean k = true;
                		int j =0;
                		while(k){
                			try{
                				listAction[j]=message.readByte();
                				j++;
                			}catch(Exception e){
                				k=false;
                			}
                		}
                		UiUtils.toDebugString("NEXT_TURN", "nextUserID", "listAction", "minRaiseMoney", "timeOut",
                				nextUserID,
                				listAction,
                				minRaiseMoney,
                				timeOut
                				);
                		((PokerHkScreen) GameController.currentGameScreen).onTurnStart(nextUserID, listAction, minRaiseMoney, timeOut);
                	}break;
                	// Exactly two card bytes follow the skipped pair. If the service hub isn't
                	// showing the game screen, it is switched to it before startDealing runs.
                	case 38:{
                		message.readByte();
                		message.readByte();
                		Array<Byte> myCards = new Array<Byte>();
                		for(int i=0;i<2;i++){
                			myCards.add(message.readByte());
                		}
                		if(GameController.serviceHub.getScreen()!= GameController.currentGameScreen){
                			GameController.serviceHub.setScreen(GameController.currentGameScreen);
                		}
                		UiUtils.toDebugString("PRE_FLOP", "myCards", myCards);
                		((PokerHkScreen) GameController.currentGameScreen).startDealing(myCards);
                	}
                	break;
                	// The trailing long is optional: if reading it fails, moneyUser stays 0 and
                	// setBlindAndPot still runs.
                	case 39:
                		message.readByte();
                		message.readByte();
                		int money = message.readInt();
                		long moneyUser = 0;
                		try {
                			moneyUser = message.readLong();
                		}catch (Exception e) {
						}
                		UiUtils.toDebugString("SET_MONEY", "money", "moneyUser", money, moneyUser);
                		((PokerHkScreen) GameController.currentGameScreen).setBlindAndPot(money, moneyUser);
                	break;
                	case 41:
                		message.readByte();
                		message.readByte();
                		int min = message.readInt();
                		int max = message.readInt();
                		UiUtils.toDebugString("BET_MONEY_INFO", "min", "max", min, max);
                		((PokerHkScreen) GameController.currentGameScreen).showBetRangeDialog(min, max);
                	break;
                	// Unlike the other sub-actions, no leading bytes are skipped here. Up to five
                	// pairs of player id and card byte are read until the message ends, and unused
                	// slots stay -1.
                	case 43:{
                		boolean auto = true;
                		int i = 0;
                		int playerIds[] = new int[5];
                		UiUtils.fillMinusOne(playerIds);
                		byte cardIds[] = new byte[5];
                		UiUtils.fillMinusOne(cardIds);
                		while(auto){
                			try{
                				playerIds[i]= message.readInt();
                				cardIds[i]=message.readByte();
                				i++;
                			}catch(Exception e){
                				auto=false;
                			}
                		}
                		UiUtils.toDebugString("SHOW_ONE_CARD", "arrUserID","arrCardID", playerIds, cardIds);
                		((PokerHkScreen) GameController.currentGameScreen).revealHoleCards(playerIds, cardIds);
                	}break;
                	}
                	// Ends case 82; without this break, control would fall into the 2200 block and
                	// read this message again as a restore.
                	break;
                }
                // Restores the full table state. The fixed head is an interval byte, a returner
                // flag and a giving flag. The hold cards, current player, bet, actions, timeout
                // and selection follow only when giving is true, and the hand description is
                // present only when the returner flag is false.
                case 2200:{
                	// These defaults are what restoreState receives when giving is false: no
                	// current player (-1), null cards and actions, and empty hand text.
                	int currUserId = -1;
                	int betMoney = 0;
                	long potMoney = 0;
                	Array<Byte> holdCards = null;
                	int[] actions = null;
                	boolean isSelected = false;
                	byte timeOut = 0;
                	String pokerHand = "";
                	byte interval = message.readByte();
                	boolean returner_status = message.readBoolean();
                	boolean giving = message.readBoolean();
                	if(giving){
                		byte lengCard = message.readByte();
                		holdCards = new Array<Byte>();
                		for(int l=0;l<lengCard;l++){
                			holdCards.add(message.readByte());
                		}
                		if(!returner_status){
                			message.readByte();
                			pokerHand = message.readString();
                		}
                		currUserId = message.readInt();
                		betMoney = message.readInt();
                		byte lengAction = message.readByte();
                		actions = new int[lengAction];
                		UiUtils.fillMinusOne(actions);
                		for(int l=0;l<lengAction;l++){
                			actions[l] = message.readByte();
                		}
                		timeOut = message.readByte();
                		isSelected = message.readBoolean();
                	}
                	// Each seat starts with an int. A value of -1 marks an empty seat that has no
                	// further fields, so nothing more is read for it and it is not added to
                	// players.
                	byte leng = message.readByte();
                	Array<PlayerInfo> players = new Array<PlayerInfo>();
                	for(int i = 0;i<leng;i++){
                		int temp = message.readInt();
                		if(temp != -1){
                			PlayerInfo player = new PlayerInfo();
                			player.tableId = temp;
                			player.chips = message.readInt();
                			// Each seat's third field is summed into potMoney rather than stored
                			// on the player; seats sending 100 and 250 give 350.
                			potMoney+= message.readInt();
                			player.active= message.readBoolean();
	                		player.info2= message.readString();
	                		byte leng2 = message.readByte();
	                		player.cards.clear();
	                		for(int j=0;j<leng2;j++){
	                			player.cards.add(message.readByte());
	                		}
	                		players.add(player);
                		}
                	}
                	UiUtils.toDebugString("RETURN_GAME", "isSelect", "returner_status", "poker_hand_desc", "list_action", "hold_card_id", "minRaise", "sumPot", "players", "curr_move_time", "isPlaying", "curr_user_id_move", "interval",
                			isSelected,
                			returner_status,
                			pokerHand,
                			actions,
                			holdCards,
                			betMoney,
                			potMoney,
                			players,
                			timeOut,
                			giving,
                			currUserId,
                			interval
                			);
                	((PokerHkScreen) GameController.currentGameScreen).restoreState(isSelected, returner_status, pokerHand, actions, holdCards, betMoney, potMoney, players, timeOut, giving, currUserId, interval);
                	
               	}break;
                // Outside the 82 sub-switch and with no skipped bytes: a player id, then an owner
                // id, go to removePlayerSeat.
                case 1902:
                	int playerID = message.readInt();
                	int ownerID = message.readInt();
                	UiUtils.toDebugString("PLAYER_TO_VIEWER", "userID","ownerID", playerID, ownerID);                	
                	((PokerHkScreen) GameController.currentGameScreen).removePlayerSeat(playerID, ownerID);
                	break;
            }
        } catch (Exception e) {
            // Any failure, including a current screen that fails the PokerHkScreen cast, is
            // printed and the rest of the message is dropped; nothing is rethrown.
            e.printStackTrace();
        }
    }
}
