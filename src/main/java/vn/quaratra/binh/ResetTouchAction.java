/*
 * Single-frame action that detaches rootGroup if it has a parent, then re-enables touch on the
 * stage root. It returns true so it ends at once.
 */
package vn.quaratra.binh;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;

final class ResetTouchAction extends Action {
    final MauBinhScreen screen;

    ResetTouchAction(MauBinhScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        if (this.screen.rootGroup != null && this.screen.rootGroup.getParent() != null) {
            this.screen.rootGroup.remove();
        }
        this.screen.getRoot().setTouchable(Touchable.enabled);
        return true;
    }
}
