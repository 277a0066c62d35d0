/*
 * Routes incoming packets to the current game screen, cast to DominoTable. Message id 19 carries a
 * binary count. Id 87 carries a JSON string whose command picks both the payload class to parse
 * and the table callback to call. Other ids and commands are ignored.
 */
package vn.quaratra.domino.table;

import iwin.vn.json.message.IWINCommand;
import iwin.vn.json.message.domino.ErrorObject;
import iwin.vn.json.message.domino.FireObject;
import iwin.vn.json.message.domino.GetObject;
import iwin.vn.json.message.domino.NextTurnObject;
import iwin.vn.json.message.domino.RecoveryObject;
import iwin.vn.json.message.domino.ReturnObject;
import iwin.vn.json.message.domino.StartObject;
import iwin.vn.json.message.domino.StopObject;
import iwin.vn.json.message.domino.ViewObject;

import vn.quaratra.network.MessageParser;
import vn.me.net.client.Message;
import vn.me.net.client.PacketListener;
import vn.lanbevan.iwin.GameController;

public final class MessageHandler implements PacketListener{
	@Override
	public final void onMessage(Message msg){
		// Any exception is printed and the message is dropped. This includes a failed cast when
		// the current screen is not a DominoTable.
		try{
			switch (msg.messageId) {
				// Binary packet whose int becomes the table's remaining-card count.
				case 19:
					// Reads must follow the packet's field order: two bytes are skipped before the
					// int.
					msg.readByte();
					msg.readByte();
					int pot = msg.readInt();
					((DominoTable)GameController.currentGameScreen).setRemainCards(pot);
					break;
				case 87:
					String text = msg.readString();
					 // The same parser supplies the command and then parses the payload into the
					 // class that command selects.
					 MessageParser json = new MessageParser(text);
					 IWINCommand command = json.getCommand();
					 switch (command) {
					 	
					 	case START:
					 		StartObject start = json.parse(StartObject.class);	
					 		((DominoTable)GameController.currentGameScreen).onStart(start);
					 		break;
					 	case FIRE:
					 		FireObject fire = json.parse(FireObject.class);
					 		((DominoTable)GameController.currentGameScreen).onFire(fire);
					 		break;
					 	case GET:
					 		GetObject get = json.parse(GetObject.class);
					 		((DominoTable)GameController.currentGameScreen).onGet(get);
							break;
					 	case STOP:
					 		StopObject stop = json.parse(StopObject.class);
					 		((DominoTable)GameController.currentGameScreen).onStop(stop);
							break;
					 	case VIEW:
					 		ViewObject view = json.parse(ViewObject.class);
					 		((DominoTable)GameController.currentGameScreen).onView(view);
							break;
					 	case RETURN_GAME:
					 		ReturnObject rgame = json.parse(ReturnObject.class);
					 		((DominoTable)GameController.currentGameScreen).onReturn(rgame);
							break;
					 	case ERROR:
					 		ErrorObject error = json.parse(ErrorObject.class);
					 		((DominoTable)GameController.currentGameScreen).onError(error);
							break;
					 	case NEXT_TURN:
					 		NextTurnObject next = json.parse(NextTurnObject.class);
					 		((DominoTable)GameController.currentGameScreen).onNextTurn(next);
							break;
					 	case RECOVERY:
					 		RecoveryObject recover = json.parse(RecoveryObject.class);
					 		((DominoTable)GameController.currentGameScreen).onRecovery(recover);
							break;
					 	// Commands with no case here are ignored.
					 	default:
					 		break;
					}
					break;
				default:
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
