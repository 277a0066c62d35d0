/*
 * Turns a horizontal swipe across a UserInfoButton into a toggle of its delete mode, and a single
 * tap into a call of its onClick with its data.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class SwipeToggleListener extends ActorGestureListener {
    
    final UserInfoButton owner;
    float touchStartX = 0;
    float panDistance = 0;

    SwipeToggleListener(UserInfoButton owner) {
        this.owner = owner;
    }
    
    @Override
    public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
        if (owner.clickable)
            panDistance = Math.abs(x - touchStartX);
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        // Single-click
        if (count == 1 && owner.onClick != null)
            owner.onClick.actionPerformed(owner.data);
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int button) {
        if (owner.clickable)
            touchStartX = x;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (owner.clickable) {
            // A swipe of at least a fifth of the width, e.g. 80 pixels on a 400-wide button, shows
            // the delete button if it is hidden and hides it if it is shown.
            if (panDistance >= owner.getWidth() / 5f)
                owner.setDeleteMode(owner.deleteButton.isVisible() == false);
            panDistance = 0;
        }
    }
}
