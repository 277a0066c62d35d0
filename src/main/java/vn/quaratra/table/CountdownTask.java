/*
 * TimerTask driven by CountdownListener's timer: each tick posts a runnable to the libGDX
 * rendering thread that lowers a counter starting at 5. Once the counter is below zero, the
 * runnable cancels the timer, restores phase 0 and the skip button text and removes the banner and
 * ring.
 */
package vn.quaratra.table;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

import vn.quaratra.screens.Strings;

final class CountdownTask extends TimerTask {

    final CountdownListener owner;
    /**
     * Starts at 5 and after construction is changed only inside the posted runnable, so every
     * decrement runs on the rendering thread.
     */
    int countdown;

    CountdownTask(CountdownListener ownerArg) {
        countdown = 5;
        owner = ownerArg;
    }

    @Override
    public final void run() {
        // The tick comes on the Timer thread; the table is changed on the rendering thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                countdown--;

                // Ticks at 0 to 4 seconds take the counter from 4 down to 0, and the tick at 5
                // seconds makes it -1 and resets unless phase is 2; the turn arrow is refreshed
                // only while the round has not ended.
                if (countdown < 0 && owner.table.phase != 2) {
                    owner.table.countdownTimer.cancel();
                    owner.table.phase = 0;
                    owner.table.skipButton.setText(Strings.getString(335));
                    owner.table.remove(owner.table.timerPanel);
                    owner.table.remove(owner.table.timerWidget);

                    if (!owner.table.isEnded) {
                        owner.table.updateTurnArrow();
                    }
                }
            }
        });
    }

}
