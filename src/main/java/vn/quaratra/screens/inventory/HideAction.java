/*
 * One-shot scene2d action that hides the screen's top bar; returning true from act ends the action
 * after its first frame.
 */
package vn.quaratra.screens.inventory;

import com.badlogic.gdx.scenes.scene2d.Action;

final class HideAction extends Action {
    final PickRoomScreen screen;

    HideAction(PickRoomScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean act(float delta) {

        screen.topBar.setVisible(false);
        return true;
    }
}
