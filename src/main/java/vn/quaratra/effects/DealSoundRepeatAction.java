/*
 * Plays the BAI_BAY_LEN sound and finishes at once, so each use in a sequence plays it a single
 * time.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class DealSoundRepeatAction extends Action {
    @Override
    public final boolean act(float delta) {
        GameController.playSound(SoundType.BAI_BAY_LEN);
        return true;
    }
}
