/*
 * Calls table.playChipAnimation once with the stored from and to indexes, then finishes at once,
 * letting the enclosing sequence move on.
 */
package vn.quaratra.domino.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Defers table.playChipAnimation until this point in an action sequence.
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
		table.playChipAnimation(fromIndex, toIndex);
		return true;
	}
}
