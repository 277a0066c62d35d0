/*
 * Starts the item's flight. The effect moves over 0.6 s so that its center lands on the target and
 * then runs FinishEffectAction; the image fades out over the last 0.06 s, starting at 0.54 s.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

final class MoveOutAction extends Action {
	final ItemReceiveEffect effect;

	MoveOutAction(final ItemReceiveEffect effect) {
		this.effect = effect;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		// fade out near the end of the move
		effect.image.addAction(
				Actions.delay(
						0.54f,
						Actions.fadeOut(
								0.060000002f)));

		// Half the effect's size is subtracted because moveTo positions the bottom-left corner.
		effect.addAction(
				Actions.sequence(
						Actions.moveTo(
								effect.targetX - effect.getWidth() / 2,
								effect.targetY - effect.getHeight() / 2,
								0.6f),
						new FinishEffectAction(this)));
		return true;
	}
}
