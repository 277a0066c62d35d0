package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class ConfirmNoListener implements ActionCallback {
   final ConfirmDialogAction action;

   ConfirmNoListener(ConfirmDialogAction action) {
      this.action = action;
   }

   @Override
   public final void actionPerformed(Object source) {
      // In mode 1, declining still leaves the table. Other modes only go back.
      if(this.action.mode == 1) {
         PokerTable.leaveTable(this.action.table);
      } else {
         this.action.table.back();
      }

   }
}
