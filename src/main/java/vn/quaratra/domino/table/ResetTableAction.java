package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Hides blockActor but leaves it attached, unlike RemoveTableCallback.
 */
final class ResetTableAction extends Action{
	final DominoTable table;
	ResetTableAction(DominoTable table){
		this.table = table;
	}
	@Override
	public final boolean act(float delta) {
		table.blockActor.hide();
		return true;
	}
	
}
