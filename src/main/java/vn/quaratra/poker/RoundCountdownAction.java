/*
 * Counts down ten seconds on timerLabel, showing 10 minus round(10 × percent); at percent 0.26 it
 * shows 7, and it reaches 0 at the end.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

final class RoundCountdownAction extends TemporalAction {
    final PokerHkScreen screen;

    RoundCountdownAction(PokerHkScreen screen) {
        super(10);
        this.screen = screen;
    }

    @Override
    protected final void update(float percent) {
        screen.timerLabel.setText("" + (10 - MathUtils.round(10 * percent)));
    }
}
