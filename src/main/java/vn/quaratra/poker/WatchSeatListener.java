/*
 * Callback that, while gameState is above 0, calls onPlayerLeft for the current user's table id.
 * Otherwise it goes back. In both cases the raise panel is removed afterwards.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class WatchSeatListener implements ActionCallback {
   final PokerTable table;

   WatchSeatListener(PokerTable table) {
      this.table = table;
   }

   @Override
   public final void actionPerformed(Object source) {
      if(this.table.gameState > 0) {
         Gdx.app.log("Poker", "ngoi xem");
         this.table.onPlayerLeft(GameController.currentUser.tableId, this.table.turnPlayerId);
      } else {
         this.table.back();
      }

      this.table.raisePanel.remove();
   }
}
