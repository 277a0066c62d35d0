/*
 * Continuous jitter that moves its actor by a fresh random offset every interval seconds.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

final class ShakeAction extends Action {
    final float interval, rangeX, rangeY;

    ShakeAction(float interval, float rangeX, float rangeY) {
        this.interval = interval;
        this.rangeX = rangeX;
        this.rangeY = rangeY;
    }

    float elapsed, offsetX, offsetY;

    @Override
    public final boolean act(float delta) {
        if (elapsed >= interval) {
            Actor actor = getActor();
            // Undoing the previous offset first keeps the jitter centered on the actor's resting
            // spot.
            actor.moveBy(-offsetX, -offsetY);
            actor.moveBy(offsetX = MathUtils.random(-rangeX, rangeX), offsetY = MathUtils.random(-rangeY, rangeY));
            elapsed = 0;
        } else {
            elapsed += delta;
        }
        // This never reports completion, so the shake runs until the action is removed.
        return false;
    }

    @Override
    public final void restart() {
        super.restart();
        elapsed = 0;
    }
}
