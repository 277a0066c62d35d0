package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;

final class ConfirmNoListener implements ActionCallback {
   final ConfirmDialogAction action;

   ConfirmNoListener(ConfirmDialogAction action) {
      this.action = action;
   }

   @Override
   public final void actionPerformed(Object source) {
      // In mode 1, declining only closes the money dialog. Other modes go back.
      if(this.action.mode == 1) {
         PokerTable.hideMoneyDialog(this.action.table);
      } else {
         this.action.table.back();
      }

   }
}
