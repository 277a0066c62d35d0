/*
 * One-shot scene2d action that, when enabled, plays a sound through GameController:
 * DANH_NHIEU_QUAN when multiple is set, DANH_1_QUAN otherwise, and nothing when disabled.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class AttackSoundAction extends Action {
    final boolean enabled, multiple;

    AttackSoundAction(boolean enabled, boolean multiple) {
        this.enabled = enabled;
        this.multiple = multiple;
    }

    @Override
    public final boolean act(float delta) {
        if (enabled) {
            if (multiple) {
                GameController.playSound(SoundType.DANH_NHIEU_QUAN);
            } else {
                GameController.playSound(SoundType.DANH_1_QUAN);
            }
        }
        // Returning true ends the action on its first act, so the sound plays once.
        return true;
    }
}
