/*
 * Runs as the listener of the panel's countdown. It clears any running actions, resets the
 * countdown to white, hides the timer label, and then pops, scales to 1.3 and fades the countdown
 * over fadeDuration. A DelayedHideAction queued after the same delay removes the item once the
 * fade has played.
 */
package vn.quaratra.screens.promo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import vn.quaratra.effects.CardAnimations;
import vn.me.ui.widget.ActionCallback;

final class CountdownFinishedCallback implements ActionCallback {

    final PromoItemPanel owner;
    
    final float fadeDuration;

    CountdownFinishedCallback(PromoItemPanel panel) {
        this.owner = panel;
        fadeDuration = 0.5f;
    }

    @Override
    public final void actionPerformed(Object sender) {
        // Clearing first stops leftover actions from mixing with the fade added below.
        owner.countdown.clearActions();
        owner.countdown.setColor(Color.WHITE);

        ParallelAction fadeScale = Actions.parallel(
            CardAnimations.popAction(5f, 5f, 0f),
            Actions.scaleTo(1.3f, 1.3f, fadeDuration),
            Actions.fadeOut(fadeDuration));
        owner.countdown.addAction(fadeScale);

        // Delaying by fadeDuration lets the half-second fade finish before the item is removed.
        owner.countdown.addAction(Actions.delay(fadeDuration, new DelayedHideAction(this)));
        
        owner.timerLabel.setVisible(false);
    }
    
}
