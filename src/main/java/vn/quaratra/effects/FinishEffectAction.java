/*
 * Runs once the item's flight ends. It re-adds the glow and restarts it with duration 50, then
 * schedules the effect's removal from its parent 2.1 seconds later.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class FinishEffectAction extends Action {

	final MoveOutAction moveOut;

	FinishEffectAction(final MoveOutAction moveOut) {
		this.moveOut = moveOut;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		ItemReceiveEffect.reset();
		// show glow effect again
		moveOut.effect.addActor(moveOut.effect.glow);
		// The glow is reset before it starts again, because it already played once in
		// ShowIconAction.
		moveOut.effect.glow.reset();

		moveOut.effect.glow.setDuration(50);
		moveOut.effect.glow.start();
		moveOut.effect.addAction(
				Actions.delay(2.1f,
						Actions.removeActor()));
		return true;
	}
}
