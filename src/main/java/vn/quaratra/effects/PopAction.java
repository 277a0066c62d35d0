/*
 * One-shot action that snaps its actor to double scale and 20 degrees, about the center of the
 * given size.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class PopAction extends Action {
    final float width, height, x, y;

    PopAction(float width, float height, float x, float y) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    @Override
    public final boolean act(float delta) {
        actor.setOrigin(width / 2, height / 2);
        actor.setScale(2);
        actor.setRotation(20);
        // x lands at x - width / 6 and y at y - 2.5 * height; width 60 and height 90 at (100, 200)
        // give (90, -25).
        actor.setPosition(x - width / 2 + width / 3, y - height / 2 - height * 2);
        return true;
    }
}
