package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Copies the money value into the slider, then finishes in one step.
 */
final class UpdateTableAction extends Action {
	final TienLenScreen table;

	UpdateTableAction(TienLenScreen table) {
		this.table = table;
	}
	
	@Override
	public final boolean act(float delta) {
		table.syncSliderToMoney();
		return true;
	}
}
