/*
 * Adds the glow particle actor to the effect and starts it with duration 90, then completes at
 * once; FinishEffectAction later replays the glow with duration 50.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ShowIconAction extends Action {
	final ItemReceiveEffect effect;

	ShowIconAction(final ItemReceiveEffect effect) {
		this.effect = effect;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		// show glow effect
		effect.addActor(effect.glow);
		effect.glow.setDuration(90);
		effect.glow.start();

		return true;
	}
}
