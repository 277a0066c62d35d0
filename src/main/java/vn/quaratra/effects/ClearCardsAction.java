package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * One-shot action that runs CardAnimations2.completeAction and completes at once.
 */
final class ClearCardsAction extends Action {
	@Override
	public final boolean act(float delta) {
		CardAnimations2.runAction(CardAnimations2.completeAction);
		return true;
	}
}
