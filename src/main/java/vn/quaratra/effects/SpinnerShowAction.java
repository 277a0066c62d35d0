/*
 * One-step action that sets TimerSpinner.dotVisible and returns true, so it finishes at once and
 * its sequence moves on.
 */
package vn.quaratra.effects;

import com.badlogic.gdx.scenes.scene2d.Action;

final class SpinnerShowAction extends Action {
    final TimerSpinner owner;

    SpinnerShowAction(TimerSpinner spinner) {
        super();
        this.owner = spinner;
    }

    @Override
    public final boolean act(float delta) {
        this.owner.dotVisible = true;
        return true;
    }
}
