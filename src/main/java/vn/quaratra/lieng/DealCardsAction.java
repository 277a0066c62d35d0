/*
 * A scene2d action that hands the CHIABAI sound type to GameController.queryCount and completes on
 * its first frame, so it works as one timed step inside an action sequence.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class DealCardsAction extends Action {
    final LiengScreen owner;

    DealCardsAction(LiengScreen liengScreen) {
        super();
        this.owner = liengScreen;
    }

    @Override
    public final boolean act(float delta) {
        GameController.queryCount(SoundManager.SoundType.CHIABAI);
        return true;
    }
}
