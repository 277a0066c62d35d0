/*
 * Final step of a sparkle fade-out: it stops every sparkle animation in the owning group and then
 * hides the group, completing after one act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.screens.ui.AnimationActor;

final class HideSparklesAction extends Action {

	final SparkleGroup owner;

	HideSparklesAction(final SparkleGroup owner) {
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see com.badlogic.gdx.scenes.scene2d.Action#act(float)
	 */
	@Override
	public final boolean act(final float delta) {
		for (int i = 0; i < owner.items.size; i++) {
			AnimationActor sparkle = owner.items.get(i);
			sparkle.stop();
		}

		// hide the group
		owner.setVisible(false);

		return true;
	}
}
