/*
 * One-shot action that clears the table's card views and finishes at once.
 */
package vn.quaratra.baicao;

import com.badlogic.gdx.scenes.scene2d.Action;

final class FinishRoundAction extends Action {
	final RoundEndCallback parent;

	FinishRoundAction(RoundEndCallback parent) {
		this.parent = parent;
	}

	@Override
	public final boolean act(float delta) {
		parent.table.clearCardViews();
		return true;
	}
}
