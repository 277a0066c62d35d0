package vn.quaratra.game.table;

import com.badlogic.gdx.Gdx;

import java.util.TimerTask;

import vn.quaratra.screens.Strings;

/**
 * Runs on the Timer thread once per second and hands each tick to the rendering thread. Ticks at
 * 0, 1, ... 5 s take secondsLeft to 4, 3, 2, 1, 0, -1, so the reset fires about 5 s after the first
 * press.
 */
final class CountdownTask extends TimerTask {
   int secondsLeft = 5;
   final CountdownToggleListener owner;

   CountdownTask(CountdownToggleListener owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      Gdx.app.postRunnable(new Runnable() {
         @Override
         public void run() {
            secondsLeft--;
            if (secondsLeft < 0 && owner.owner.timerMode != 2) {
               owner.owner.turnTimer.cancel();
               owner.owner.timerMode = 0;
               owner.owner.skipButton.setText(Strings.get(335));
               owner.owner.remove(owner.owner.turnView);
               owner.owner.remove(owner.owner.timerView);
            }
         }
      });
   }
}
