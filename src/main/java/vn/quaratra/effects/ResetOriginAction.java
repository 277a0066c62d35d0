/*
 * One-shot action that clears scale and rotation on the target card and puts its origin at the
 * bottom center of its current size.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ResetOriginAction extends Action {
    final Card target;

    ResetOriginAction(Card target) {
        this.target = target;
    }

    @Override
    public final boolean act(float delta) {
        target.setScale(1);
        target.setRotation(0);
        target.setOrigin(target.getWidth() / 2, 0);
        return true;
    }
}
