/*
 * Turns gestures on an AvatarButton into feedback and an action. Touch down drops the tile's alpha
 * to 0.7, touch up restores it, and a tap plays the click and runs the callback.
 */
package vn.quaratra.screens.avatar;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ButtonTouchListener extends ActorGestureListener {
    final AvatarButton button;
    final ActionCallback action;

    ButtonTouchListener(AvatarButton button, ActionCallback action) {
        super();
        this.button = button;
        this.action = action;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int pointer, int type) {
        // The click is played on every tap, even when no callback is set.
        GameController.sendClick();
        if (this.action != null) {
            // The callback always receives null, so every handler attached through AvatarButton
            // ignores its argument.
            this.action.actionPerformed(null);
        }
    }

    @Override
    public final void touchDown(InputEvent event, float x, float y, int pointer, int type) {
        this.button.getColor().a = 0.7F;
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int type) {
        this.button.getColor().a = 1.0F;
    }
}
