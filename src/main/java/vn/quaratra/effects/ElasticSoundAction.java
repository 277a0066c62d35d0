package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.lanbevan.iwin.GameController;
import vn.quaratra.services.SoundManager.SoundType;

/**
 * First step of CardAnimations.scaleElastic: plays the pop sound when the actor grows back in and
 * finishes on the same frame. Shrinking plays nothing.
 */
final class ElasticSoundAction extends Action {
	final boolean scaleup;

	ElasticSoundAction(boolean scaleup) {
		this.scaleup = scaleup;
	}

	@Override
	public final boolean act(float delta) {
		if (scaleup) {
			GameController.playSound(SoundType.POONG);
		}
		return true;
	}
}
