/*
 * Action that hides the fade listener's overlay and returns true, so it finishes after one act
 * call.
 */
package vn.quaratra.chess.game;

import com.badlogic.gdx.scenes.scene2d.Action;

final class HideAfterDelayAction extends Action {
	final FadeOutListener parent;
	HideAfterDelayAction(FadeOutListener listener) {
		this.parent = listener;
	}
	public final boolean act(float delta) {
		this.parent.owner.overlay.setVisible(false);
		return true;
	}
}
