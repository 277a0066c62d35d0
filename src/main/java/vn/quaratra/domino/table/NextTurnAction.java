/*
 * Applies a fire message's next-turn data after resetting the turn UI. Playable tiles are
 * highlighted only when the local player moves next.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import iwin.vn.json.message.domino.FireObject;

final class NextTurnAction extends Action{
	final DominoTable table;
	final FireObject message;
	NextTurnAction(DominoTable table, FireObject message){
		this.table = table;
		this.message = message;
	}
	@Override
	public final boolean act(float delta) {
		table.resetTurnUi();
		// A missing or -1 next means no one moves, so the turn controls and player views are reset
		// instead.
		if (message.nextTurn.next == null || message.nextTurn.next.intValue() == -1) {
			table.resetTurnControls();
			table.resetPlayerViews();
		}else{
			if(message.nextTurn.next.intValue()==table.myPlayer.tableId){
				table.bottomBar3.highlightMatches(message.nextTurn.canFireIds);
			}
			else{
				table.bottomBar3.resetColors();
			}
			table.setCurrentTurn(message.nextTurn.next,message.nextTurn.gameState);
		}	
		return true;
	}
	
}
