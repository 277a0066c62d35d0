/*
 * A scene2d action that hands the BAI_CHIP sound type to GameController.queryCount and completes
 * on its first frame, so it works as one step inside an action sequence.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PlayChipSoundAction extends Action {
    final LiengScreen owner;

    PlayChipSoundAction(LiengScreen liengScreen) {
        super();
        this.owner = liengScreen;
    }

    @Override
    public final boolean act(float delta) {
        GameController.queryCount(SoundManager.SoundType.BAI_CHIP);
        return true;
    }
}
