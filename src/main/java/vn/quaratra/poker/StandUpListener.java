/*
 * Stand-up button callback that asks for confirmation only while the player is in a live hand.
 * Otherwise it sends command 30 with -1 straight away.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.Strings;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class StandUpListener implements ActionCallback {
   final PokerTable table;

   StandUpListener(PokerTable table) {
      this.table = table;
   }

   @Override
   public final void actionPerformed(Object source) {
      // A live hand here means buzzMode is set, the table is not waiting for the next round, and
      // both own cards are 0 or above. A null myCards skips the dialog.
      if(this.table.buzzMode && !this.table.isWaitingForNext && this.table.myCards != null && this.table.myCards[0] >= 0 && this.table.myCards[1] >= 0) {
         DialogUtils.showChoice(Strings.get(88), new StandUpConfirmListener(this), (ActionCallback)null);
      } else {
         Gdx.app.log("Poker", "dung len");
         GlobalService.sendByteCommandWithInt(this.table.gameId, this.table.roomId, (byte) 30, -1);
      }
   }
}
