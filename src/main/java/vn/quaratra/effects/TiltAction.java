/*
 * One-shot action that turns the domino face up, tilts it to -8 degrees and plays the CO_MOVE
 * sound, all within a single act call.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.domino.table.Domino;
import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class TiltAction extends Action {
    final Domino card;

    TiltAction(Domino card) {
        this.card = card;
    }

    @Override
    public final boolean act(float delta) {
        card.setFaceUp(true);
        card.setRotation(-8);
        GameController.playSound(SoundType.CO_MOVE);
        return true;
    }
}
