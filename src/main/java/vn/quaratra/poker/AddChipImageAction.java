/*
 * Deferred scene2d action that plays the chip sound, puts the chip image into the table's chip
 * tray and resyncs the slider to the money, all in one step.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class AddChipImageAction extends Action {
   final PokerTable table;
   final Image chipImage;

   AddChipImageAction(PokerTable table, Image chipImage) {
      this.table = table;
      this.chipImage = chipImage;
   }

   @Override
   public final boolean act(float delta) {
      GameController.playSound(SoundManager.SoundType.BAI_CHIP);
      this.table.chipTray.addActor(this.chipImage);
      this.table.syncSliderToMoney();
      // Returning true ends the action after its first run.
      return true;
   }
}
