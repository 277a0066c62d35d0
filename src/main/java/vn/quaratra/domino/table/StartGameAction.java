/*
 * Opens the first turn of a started game: resets the turn UI, then gives the turn to
 * message.moveFirst in the waiting-to-fire state.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import iwin.vn.json.message.domino.GameState;
import iwin.vn.json.message.domino.StartObject;

final class StartGameAction extends Action{
	final DominoTable table;
	final StartObject message;
	StartGameAction(DominoTable table, StartObject message){
		this.table = table;
		this.message = message;
	}
	public final boolean act(float delta) {
	table.resetTurnUi();
	table.setCurrentTurn(message.moveFirst, GameState.STATE_WAITING_FIRE);
	return true;
}
}
