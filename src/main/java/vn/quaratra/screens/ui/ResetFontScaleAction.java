/*
 * One-shot action that sets a CountingLabel's font scale back to 1 and returns true, so it
 * completes on its first act call.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ResetFontScaleAction extends Action {
    final CountingLabel actor;

    ResetFontScaleAction(CountingLabel label) {
        this.actor = label;
    }

    @Override
    public final boolean act(float delta) {
        this.actor.setFontScale(1f);
        return true;
    }
}
