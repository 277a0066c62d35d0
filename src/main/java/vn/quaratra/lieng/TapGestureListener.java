/*
 * Gesture listener that runs the default tap handling and then sends a subtype 4 command for the
 * owner's game and room on every tap; the -1 argument means no int is appended.
 */
package vn.quaratra.lieng;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapGestureListener extends ActorGestureListener {
    final LiengScreen owner;

    TapGestureListener(LiengScreen liengScreen) {
        this.owner = liengScreen;
    }

    @Override
    public final void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        LiengRequests.sendWithSubtypeAndArg(owner.gameId, owner.roomId, (byte) 4, -1);
    }
}
