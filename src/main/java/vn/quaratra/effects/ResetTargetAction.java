/*
 * One-shot action that calls setCard on the target with side -1, passing the card's own variant
 * back unchanged.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ResetTargetAction extends Action {
    final Card target;

    ResetTargetAction(Card target) {
        this.target = target;
    }

    @Override
    public final boolean act(float delta) {
        target.setCard((byte) -1, target.variant);
        return true;
    }
}
