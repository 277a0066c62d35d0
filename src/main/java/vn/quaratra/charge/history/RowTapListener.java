/*
 * Forwards single taps on the list to the screen's cancelListener, passing the tapped actor's user
 * object. Taps with any other count are ignored.
 */
package vn.quaratra.charge.history;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class RowTapListener extends ActorGestureListener {
    final ChargeHistoryScreen screen;

    RowTapListener(ChargeHistoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void tap(final InputEvent event, final float x, final float y, final int count, final int button) {
        if (count == 1) {
            final Actor target = event.getTarget();
            screen.cancelListener.actionPerformed(target.getUserObject());
        }
    }
}
