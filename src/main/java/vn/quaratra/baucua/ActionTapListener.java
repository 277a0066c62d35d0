/*
 * Listener for taps on the actor it is attached to. Each tap first runs the base gesture handling,
 * then asks the table screen to settle.
 */
package vn.quaratra.baucua;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ActionTapListener extends ActorGestureListener {
    final BauCuaTable screen;

    ActionTapListener(BauCuaTable screen) {
        this.screen = screen;
    }

    @Override
    public void tap(InputEvent event, float x, float y, int count, int button) {
        super.tap(event, x, y, count, button);
        screen.requestSettle();
    }
}
