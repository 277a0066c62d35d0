/*
 * Gesture listener for an invite row with empty pan, touch-down and touch-up callbacks. The
 * inherited ActorGestureListener still processes those events, but these three callbacks produce
 * no effect.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class NoOpTouchListener extends ActorGestureListener {
    final InviteLayer.InviteRow owner;

    NoOpTouchListener(InviteLayer.InviteRow row) {
        super();
        this.owner = row;
    }

    @Override
    public final void pan(InputEvent event, float prevScaleX, float prevScaleY, float x, float y) {
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
