/*
 * Gives a CircularImage press feedback and sends its taps on. touchDown marks the owner down and
 * scales it to 0.9, while touchUp and pan mark it up and restore scale 1. A single tap calls
 * owner.internalListener. Each handler acts only while owner.isPressed() is false.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class CircularImageGestureListener extends ActorGestureListener {
    final CircularImage owner;

    CircularImageGestureListener(CircularImage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        // bring back the shrunk image while the user is panning
        if (!owner.isPressed()) {
            owner.state = ToggleButton.ButtonState.up;
            float scale = 1;
            // The origin is set to the centre first so that scaling pivots on the middle rather
            // than the lower-left corner.
            owner.setOrigin(owner.getWidth() / 2, owner.getHeight() / 2);
            owner.setScale(scale);
        }
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        // Only a tap counted as 1 fires, so the second tap of a quick double tap, counted as 2,
        // does nothing.
        if(count == 1 && !owner.isPressed() && owner.internalListener != null) {
            owner.internalListener.actionPerformed(owner);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!owner.isPressed()) {
            owner.state = ToggleButton.ButtonState.down;
            float scale = 0.9f;
            owner.setOrigin(owner.getWidth() / 2, owner.getHeight() / 2);
            owner.setScale(scale);
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (!owner.isPressed()) {
            owner.state = ToggleButton.ButtonState.up;
            float scale = 1;
            owner.setOrigin(owner.getWidth() / 2, owner.getHeight() / 2);
            owner.setScale(scale);
        }
    }
}
