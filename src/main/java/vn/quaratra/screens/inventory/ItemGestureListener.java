/*
 * Routes gestures on a room row to the screen's callbacks. A tap goes to joinListener and a long
 * press to createListener, each after GameController.sendClick, and each passes the row's user
 * object.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.lanbevan.iwin.GameController;

final class ItemGestureListener extends ActorGestureListener {
    final PickRoomScreen screen;

    ItemGestureListener(PickRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean longPress(Actor actor, float x, float y) {
        GameController.sendClick();
        screen.createListener.actionPerformed(actor.getUserObject());
        // Returning true marks the long press as handled, so libGDX's gesture detector does not
        // also fire tap for the same touch.
        return true;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        GameController.sendClick();
        screen.joinListener.actionPerformed(event.getTarget().getUserObject());
    }
}
