/*
 * Returns a card to scale 1 and rotation 0, sets its card value to -1 while keeping its variant,
 * and puts its origin at the bottom center.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ResetRotationAction extends Action {
	final Card target;

	ResetRotationAction(final Card target) {
		this.target = target;
	}

	@Override
	public final boolean act(final float delta) {
		target.setScale(1f);
		target.setRotation(0);
		target.setCard((byte) -1,
				target.variant);

		target.setOrigin(
				target.getWidth() / 2, 0);
		return true;
	}
}
