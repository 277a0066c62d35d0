/*
 * One-shot action that sets the target card from side while keeping its current variant, turns it
 * to the negated angle, and plays the LATBAI sound.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class LatBaiAction extends Action {
    final Card target;
    final byte side;
    final float angle;

    LatBaiAction(Card target, byte side, float angle) {
        this.target = target;
        this.side = side;
        this.angle = angle;
    }

    @Override
    public final boolean act(float delta) {
        target.setCard(side, target.variant);
        target.setRotation(-angle);
        GameController.playSound(SoundType.LATBAI);
        return true;
    }
}
