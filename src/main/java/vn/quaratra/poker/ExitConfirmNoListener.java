package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class ExitConfirmNoListener implements ActionCallback {
   final PokerTable table;
   final int mode;

   ExitConfirmNoListener(PokerTable table, int mode) {
      this.table = table;
      this.mode = mode;
   }

   @Override
   public final void actionPerformed(Object source) {
      // In mode 1, declining still leaves the table. Other modes only go back.
      if(this.mode == 1) {
         PokerTable.leaveTable(this.table);
      } else {
         this.table.back();
      }

   }
}
