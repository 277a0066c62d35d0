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
      // In mode 1, declining only closes the money dialog. Other modes go back.
      if(this.mode == 1) {
         PokerTable.hideMoneyDialog(this.table);
      } else {
         this.table.back();
      }

   }
}
