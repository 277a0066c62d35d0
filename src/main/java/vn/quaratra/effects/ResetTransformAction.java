/*
 * Scene2d action that puts a domino back to scale 1, rotation 0 and face down, with its origin at
 * bottom centre; returning true ends it after one act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.domino.table.Domino;

final class ResetTransformAction extends Action {
	final Domino actor;

	ResetTransformAction(Domino _this) {
		this.actor = _this;
	}

	@Override
	public boolean act(float delta) {
		actor.setScale(1);
		actor.setRotation(0);
		actor.setFaceUp(false);
		actor.setOrigin(actor.getWidth() / 2, 0);
		return true;
	}
}
