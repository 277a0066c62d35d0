/*
 * Click listener for a UserInfoButton's delete control that calls the owner's deleteListener, when
 * set, with its deleteButton.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ClickActionListener extends ClickListener {
    
    final UserInfoButton owner;

    ClickActionListener(UserInfoButton owner) {
        this.owner = owner;
    }
    
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (owner.deleteListener != null)
            owner.deleteListener.actionPerformed(owner.deleteButton);
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Stopping the event keeps the press from reaching listeners on ancestor actors, while
        // super still starts click tracking for this listener.
        event.stop();
        return super.touchDown(event, x, y, pointer, button);
    }
}
