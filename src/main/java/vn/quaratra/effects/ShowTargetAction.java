/*
 * One-shot action that turns the target card face up and finishes on its first act.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ShowTargetAction extends Action {
    final Card target;

    ShowTargetAction(Card target) {
        this.target = target;
    }

    @Override
    public final boolean act(float delta) {
        target.setFaceUp(true);
        return true;
    }
}
