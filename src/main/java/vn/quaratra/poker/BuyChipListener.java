/*
 * Button callback that, only when roundIndex is positive, sends command 36 with that index for the
 * table's game and room, then removes the raise panel. Otherwise it does nothing.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class BuyChipListener implements ActionCallback {
   final PokerTable table;

   BuyChipListener(PokerTable table) {
      this.table = table;
   }

   @Override
   public final void actionPerformed(Object source) {
      if(this.table.roundIndex > 0) {
         GlobalService.sendByteCommandWithInt(this.table.gameId, this.table.roomId, (byte) 36, this.table.roundIndex);
         this.table.raisePanel.remove();
         Gdx.app.log("Poker", "mua chip");
      }

   }
}
