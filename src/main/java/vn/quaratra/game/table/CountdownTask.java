package vn.quaratra.game.table;

import java.util.TimerTask;

import vn.quaratra.screens.Strings;

/**
 * Runs on the Timer thread once per second. Ticks at 0, 1, ... 5 s take secondsLeft to 4, 3, 2, 1,
 * 0, -1, so the reset fires about 5 s after the first press.
 */
final class CountdownTask extends TimerTask {
   int secondsLeft = 5;
   final CountdownToggleListener owner;

   CountdownTask(CountdownToggleListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.secondsLeft--;
      if (this.secondsLeft < 0 && this.owner.owner.timerMode != 2) {
         this.owner.owner.turnTimer.cancel();
         this.owner.owner.timerMode = 0;
         this.owner.owner.skipButton.setText(Strings.get(335));
         this.owner.owner.remove(this.owner.owner.turnView);
         this.owner.owner.remove(this.owner.owner.timerView);
      }
   }
}
