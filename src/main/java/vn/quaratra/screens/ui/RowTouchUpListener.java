/*
 * Reports every touch-up on the actor it is attached to, which in OptionRow is the slider as a
 * capture listener, by passing the row to the callback; a null callback is skipped.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.me.ui.widget.ActionCallback;

final class RowTouchUpListener extends ActorGestureListener {
    final ActionCallback listener;
    final OptionRow row;

    RowTouchUpListener(OptionRow row, ActionCallback listener) {
        this.row = row;
        this.listener = listener;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if(this.listener != null) {
            this.listener.actionPerformed(this.row);
        }
    }
}
