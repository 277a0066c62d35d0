/*
 * Applies a draw message: it marks the drawn tile as playable, then gives the turn to message.who
 * with the message's game state.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import iwin.vn.json.message.domino.GameState;
import iwin.vn.json.message.domino.GetObject;

import java.util.ArrayList;

final class GetCardAction extends Action{
	final DominoTable table;
	final GetObject message;
	GetCardAction(DominoTable table, GetObject message){
		this.table = table;
		this.message = message;
	}
	public final boolean act(float delta) {
		ArrayList<Integer> canFireIds = new ArrayList<Integer>();
		// While the state is still waiting to draw, the list stays empty, so no tile is
		// highlighted.
		if (message.gameState != GameState.STATE_WAITING_GET) {
			canFireIds.add(message.cardId);
		}
		table.bottomBar3.highlightMatches(canFireIds);
		table.setCurrentTurn(message.who,message.gameState);
		return true;
	}
	
}
