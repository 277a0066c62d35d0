/*
 * Builds and sends the play-cards request for the current tien len type: message 21 for the normal
 * and MB games, 107 for solo, each with the count, player index, card length and card bytes.
 */
package vn.quaratra.game.table;

import vn.quaratra.network.GlobalService;
import vn.me.net.client.Message;
import vn.lanbevan.iwin.GameController;

public final class CardPacketSender {
	//send play cards request
	public static void sendPlayCards(byte cardCount, byte playerIndex, byte[] cards) {
		Message message; 
		switch (GameController.getCurrentGameType()) {
			case GAMEID_TIENLEN:
			case GAMEID_TIENLEN_MB:
				message= new Message(21);
				message.writeByte2(cardCount);
				message.writeByte2(playerIndex);
	
				message.writeInt(cards.length);
				for (int i=0; i<cards.length; i++) {	
					message.writeByte2((byte) cards[i]);
				}
				break;
			case GAMEID_TIENLEN_SOLO:
				message= new Message(107);
				message.writeByte2(cardCount);
				message.writeByte2(playerIndex);
				// The solo layout carries this extra int 2 between the player index and the card
				// length.
				message.writeInt(2);
	
				message.writeInt(cards.length);//number of cards
				for (int i=0; i<cards.length; i++) {	
					message.writeByte2((byte) cards[i]);
				}
				break;
			default :
				message = null;
		}
		GlobalService.sendMessage(message);
	}
}
