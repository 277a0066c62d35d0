/*
 * Yes-callback of the stand-up confirmation. It logs the press and sends command 30 with -1 for
 * the table of the StandUpListener that opened the dialog.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.quaratra.network.GlobalService;
import vn.me.ui.widget.ActionCallback;

final class StandUpConfirmListener implements ActionCallback {
   final StandUpListener listener;

   StandUpConfirmListener(StandUpListener listener) {
      this.listener = listener;
   }

   @Override
   public final void actionPerformed(Object source) {
      Gdx.app.log("Poker", "dung len");
      GlobalService.sendByteCommandWithInt(this.listener.table.gameId, this.listener.table.roomId, (byte) 30, -1);
   }
}
