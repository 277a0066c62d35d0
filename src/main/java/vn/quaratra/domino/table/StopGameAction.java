/*
 * Ends a game: clears the table's stop state first, then passes the stop message to onStop,
 * finishing after one call.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import iwin.vn.json.message.domino.StopObject;

final class StopGameAction extends Action{
	final DominoTable table;
	final StopObject message;
	StopGameAction(DominoTable table, StopObject message){
		this.table = table;
		this.message = message;
	}
	public final boolean act(float delta) {
		table.resetStopState();
		table.onStop(message);
		return true;
	}
	
}
