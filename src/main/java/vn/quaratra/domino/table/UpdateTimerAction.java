/*
 * Steps the table's pending stop action once with zero delta, if one is set, and finishes after
 * one call.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

final class UpdateTimerAction extends Action{
	final DominoTable table;
	UpdateTimerAction(DominoTable table){
		this.table = table;
	}
	@Override
	public final boolean act(float delta) {
		if(table.pendingStopAction!=null){
			table.pendingStopAction.act(0);
		}
		return true;
	}
	
}
