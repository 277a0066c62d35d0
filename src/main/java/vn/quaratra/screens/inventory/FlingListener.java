/*
 * Turns a vertical fling on the room list into a header slide, then always puts the board list
 * back at y 0.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class FlingListener extends ActorGestureListener {
    final PickRoomScreen screen;

    FlingListener(PickRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void fling(InputEvent event, float velocityX, float velocityY, int button) {
        if (velocityY > 500.0F) {
            PickRoomScreen.slideHeaderUp(screen);
        } else if (velocityY < 500.0F) {
            screen.slideIn();
        }

        screen.boardList.setY(0.0F);
    }
}
