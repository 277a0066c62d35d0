package vn.quaratra.poker;

import vn.lanbevan.iwin.GameController;
import vn.me.ui.widget.ActionCallback;

final class ConfirmYesListener implements ActionCallback {
   final ConfirmDialogAction action;

   ConfirmYesListener(ConfirmDialogAction action) {
      this.action = action;
   }

   @Override
   public final void actionPerformed(Object source) {
      // Always closes the money dialog. Only mode 1 also moves to the next screen.
      PokerTable.hideMoneyDialog(this.action.table);
      if(this.action.mode == 1) {
         GameController.screenManager.showSecondaryScreen();
      }

   }
}
