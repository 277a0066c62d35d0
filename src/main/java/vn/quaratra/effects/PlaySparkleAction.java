/*
 * An action queued behind a random delay that starts one sparkle's animation; it finishes on its
 * first act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.ui.AnimationActor;

final class PlaySparkleAction extends Action {

	final SparkleGroup owner;

	final AnimationActor item;

	PlaySparkleAction(final SparkleGroup owner, final AnimationActor item) {
		this.owner = owner;
		this.item = item;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		// start animation
		item.play();
		return true;
	}
}
