/*
 * Same ten-second countdown on the same timerLabel as RoundCountdownAction: it shows 10 at percent
 * 0 and 0 when done.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

final class TurnCountdownAction extends TemporalAction {
    final PokerHkScreen screen;

    TurnCountdownAction(PokerHkScreen screen) {
        super(10);
        this.screen = screen;
    }

    @Override
    protected final void update(float percent) {
        screen.timerLabel.setText("" + (10 - MathUtils.round(10 * percent)));
    }
}
