/*
 * Plays the chip sound each time a flying coin reaches the bet icon. It returns true, so each
 * instance finishes after one act.
 */
package vn.quaratra.dice;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class PlayChipSoundAction extends Action {
	final DiceGameScreen screen;

	PlayChipSoundAction(DiceGameScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean act(float delta) {
		GameController.playSound(SoundType.BAI_CHIP);
		return true;
	}
}
