/*
 * A one-shot action that plays the coin drop sound and then shows and starts the board screen's
 * pulse effect.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class CoinDropAction extends Action {
    final BoardScreen gameScreen;

    CoinDropAction(BoardScreen bs) {
        gameScreen = bs;
    }

    @Override
    public boolean act(float delta) {
        GameController.playSound(SoundManager.SoundType.COIN_DROP);
        gameScreen.pulseEffect.setVisible(true);
        gameScreen.pulseEffect.play();
        // Returning true marks the action as finished, so it runs only once.
        return true;
    }
}
