/*
 * A gesture listener for one seat that lets the base tap handling run first and then hides that
 * seat's bubble on every tap.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TapSeatListener extends ActorGestureListener {

    final BoardScreen gameScreen;
    final PlayerGroup seat;

    TapSeatListener(BoardScreen bs, PlayerGroup s) {
        gameScreen = bs;
        seat = s;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        BoardScreen.hideBubble(seat);
    }
}
