/*
 * Confirm callback for the money slider. It rounds the slider value and, if the result is
 * positive, sends it as command 1 in mode 0 or command 2 in mode 1, then hides the table dialog.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.math.MathUtils;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.ui.SliderEx;
import vn.me.ui.widget.ActionCallback;

final class SliderConfirmListener implements ActionCallback {
   final PokerTable table;
   final SliderEx slider;
   final int mode;

   SliderConfirmListener(PokerTable table, SliderEx slider, int mode) {
      this.table = table;
      this.slider = slider;
      this.mode = mode;
   }

   @Override
   public final void actionPerformed(Object source) {
      int amount = MathUtils.round(this.slider.getValue());
      // Zero or negative amounts, and modes other than 0 or 1, send nothing, but the dialog is
      // still hidden.
      if(amount > 0) {
         switch(this.mode) {
         case 0:
            GlobalService.sendByteCommandWithInt(this.table.gameId, this.table.roomId, (byte) 1, amount);
            break;
         case 1:
            GlobalService.sendByteCommandWithInt(this.table.gameId, this.table.roomId, (byte) 2, amount);
            break;
         default:
            break;
         }
      }

      this.table.dialog.hide();
   }
}
