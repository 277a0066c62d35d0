/*
 * One-shot action run after showCountdown's 1.3 second delay: calls queryCount with COIN_DROP,
 * reveals the hidden coin popup and plays it; returning true ends the action.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class CoinHintAction extends Action {

    final BaseScreen screen;

    CoinHintAction(BaseScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean act(float delta) {
        GameController.queryCount(SoundManager.SoundType.COIN_DROP);
        this.screen.hintPopup.setVisible(true);
        this.screen.hintPopup.play();
        return true;
    }
}
