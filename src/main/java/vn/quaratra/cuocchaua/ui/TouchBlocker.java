/*
 * A gesture listener attached to each MatchView row, with empty touch-down, touch-up and pan
 * callbacks. Those gestures on the row therefore run no handler code of their own, while taps on
 * the cards are handled by BetTapListener.
 */
package vn.quaratra.cuocchaua.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class TouchBlocker
extends ActorGestureListener {
    final MatchView view;

    TouchBlocker(MatchView matchView) {
        this.view = matchView;
    }

    @Override
    public final void touchDown(InputEvent inputEvent, float x, float y, int pointer, int button) {
    }

    @Override
    public final void touchUp(InputEvent inputEvent, float x, float y, int pointer, int button) {
    }

    @Override
    public final void pan(InputEvent inputEvent, float x, float y, float deltaX, float deltaY) {
    }
}
