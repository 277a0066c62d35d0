package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Plays blockActor's frames once; when they end, RemoveTableCallback detaches it.
 */
final class ResetTableAction extends Action{
	final DominoTable table;
	ResetTableAction(DominoTable table){
		this.table = table;
	}
	@Override
	public final boolean act(float delta) {
		table.blockActor.play();
		return true;
	}
	
}
