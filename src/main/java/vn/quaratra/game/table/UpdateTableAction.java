package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Re-arranges the hand once the spread has ended, then finishes in one step.
 */
final class UpdateTableAction extends Action {
	final TienLenScreen table;

	UpdateTableAction(TienLenScreen table) {
		this.table = table;
	}
	
	@Override
	public final boolean act(float delta) {
		table.resetHandLayout();
		return true;
	}
}
