/*
 * Finishes an empty row: removes the score label, then notifies the row's listener, if set,
 * passing this action.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RowCleanupAction extends Action{
	final CardRow row;
	RowCleanupAction(CardRow row){
		this.row = row;
	}
	public final boolean act(float delta) {
		row.scoreLabel.remove();
		if(row.listener!=null){
			row.listener.actionPerformed(this);
		}
		return true;
	}
	
}
