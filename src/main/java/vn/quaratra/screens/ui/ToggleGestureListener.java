/*
 * Touch handling for ToggleButton, doing nothing while the button is locked. A press shows the
 * down look, and a single tap flips the checked flag and then calls clickListener. A release
 * redraws for the current flag, and a pan shows the up look.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ToggleGestureListener extends ActorGestureListener {
    final ToggleButton owner;

    ToggleGestureListener(ToggleButton owner) {
        this.owner = owner;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int tapCount, int pointer) {
        if (tapCount == 1 && !this.owner.isLocked()) {
            boolean nextChecked;
            ToggleButton toggleButton = this.owner;
            if (this.owner.isChecked()) {
                nextChecked = false;
            } else {
                nextChecked = true;
            }
            toggleButton.setChecked(nextChecked);

            if (this.owner.clickListener != null) {
                this.owner.clickListener.actionPerformed(this.owner);
            }
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (!this.owner.isLocked()) {
            this.owner.applyState(ToggleButton.ButtonState.down);
        }
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Passing the current flag keeps checked as it is and only clears the down or up look left
        // by a press or pan.
        if (!this.owner.isLocked()) this.owner.setChecked(this.owner.isChecked());
    }

    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (!this.owner.isLocked()) {
            // Visual only: a checked button looks up while being dragged until touchUp restores
            // it.
            this.owner.applyState(ToggleButton.ButtonState.up);
        }
    }
}
