/*
 * Raise button callback that opens the table's money slider in mode 1 and logs the press.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.Gdx;

import vn.me.ui.widget.ActionCallback;

final class RaiseListener implements ActionCallback {
   final PokerTable table;

   RaiseListener(PokerTable table) {
      this.table = table;
   }

   @Override
   public final void actionPerformed(Object source) {
      PokerTable.showMoneySlider(this.table, 1);
      Gdx.app.log("Poker", "nang");
   }
}
