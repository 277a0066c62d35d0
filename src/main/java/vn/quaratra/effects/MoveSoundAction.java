/*
 * One-shot action that plays the CO_MOVE sound through GameController and finishes on the same act
 * call.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class MoveSoundAction extends Action {
    @Override
    public final boolean act(float delta) {
        GameController.playSound(SoundType.CO_MOVE);
        return true;
    }
}
