/*
 * Waits for table.animating to clear: act returns false each frame while it holds, keeping the
 * action queued, then passes the message to onFire once.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import iwin.vn.json.message.domino.FireObject;

final class FireAction extends Action{
	final DominoTable table;
	final  FireObject message;
	FireAction(DominoTable table, FireObject message){
		this.table = table;
		this.message = message;
	}
	public final boolean act(float delta) {
		if (table.animating) {
			return false;
		}else {
			table.onFire(message);
			return true;
		}
	}
}
