/*
 * Calls GameController.queryCount once with the CHIABAI sound type, then finishes immediately.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class DealCardSoundAction extends Action {
	@Override public boolean act (float delta) {
		GameController.queryCount(SoundManager.SoundType.CHIABAI);
		return true;
	}
}
