package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Defers table.moveCard until this point in an action sequence.
 */
final class MoveCardAction extends Action{
	final DominoTable table;
	final int fromIndex, toIndex;
	MoveCardAction(DominoTable table, int fromIndex, int toIndex){
		this.table = table;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}
	public final boolean act(float delta) {
		table.moveCard(fromIndex, toIndex);
		return true;
	}
}
