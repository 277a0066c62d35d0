/*
 * One-shot scene2d action that plays the CHIABAI sound through GameController when its turn comes
 * in an action sequence, and finishes on its first act call.
 */
package vn.quaratra.table;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PlaySoundAction extends Action {

    final TienLenScreen table;

    PlaySoundAction(TienLenScreen tableArg) {
        table = tableArg;
    }

    @Override
    public final boolean act(float delta) {
        GameController.playSound(SoundManager.SoundType.CHIABAI);
        return true;
    }
}
