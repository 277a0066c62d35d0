/*
 * Action that plays the chip sound and returns true, so it completes in the frame it first runs
 * and fires once within a sequence.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class PlayChipSoundAction extends Action {
   final PokerTable table;

   PlayChipSoundAction(PokerTable table) {
      this.table = table;
   }

   @Override
   public final boolean act(float delta) {
      GameController.playSound(SoundManager.SoundType.BAI_CHIP);
      return true;
   }
}
