/*
 * Action that only plays the CHIABAI sound when it runs and then reports itself finished, so it
 * fires once inside a sequence.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class ChiaBaiSoundAction extends Action {
   final PokerTable table;

   ChiaBaiSoundAction(PokerTable table) {
      this.table = table;
   }

   @Override
   public final boolean act(float delta) {
      GameController.playSound(SoundManager.SoundType.CHIABAI);
      return true;
   }
}
