/*
 * Timer task that reports the owner's shared countdown to onTick for its slot on each run and then
 * decrements it.
 */
package vn.quaratra.chess.game;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	final ChessScreen owner;
    final int slot;
    CountdownTask(ChessScreen screen, int slot) {
        this.owner = screen;
        this.slot = slot;
    }

    public final void run() {
        if (this.owner.countdown < 0) {
			this.owner.timer.cancel();
		}

		String label = "time " + this.owner.countdown;
		// The post-decrement passes the current value, for example 3, and leaves 2 for the next
		// run.
		this.owner.onTick(this.slot, this.owner.countdown--);


    }
}
