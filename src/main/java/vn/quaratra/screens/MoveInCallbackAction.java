/*
 * Final action of showDialog's slide-in: once the root has moved, it runs the caller's callback
 * with a null source, if one was given, and ends at once.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.me.ui.widget.ActionCallback;

final class MoveInCallbackAction extends Action {

    final BaseScreen screen;

    final ActionCallback callback;

    MoveInCallbackAction(BaseScreen screen, ActionCallback callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public final boolean act(float delta) {
        if(this.callback != null) {
            this.callback.actionPerformed(null);
        }

        return true;
    }
}
