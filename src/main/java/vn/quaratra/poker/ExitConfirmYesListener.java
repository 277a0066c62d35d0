package vn.quaratra.poker;

import vn.me.ui.widget.ActionCallback;
import vn.lanbevan.iwin.GameController;

final class ExitConfirmYesListener implements ActionCallback {
   final PokerTable table;
   final int mode;

   ExitConfirmYesListener(PokerTable table, int mode) {
      this.table = table;
      this.mode = mode;
   }

   @Override
   public final void actionPerformed(Object source) {
      // Always closes the money dialog. Only mode 1 also moves to the next screen.
      PokerTable.hideMoneyDialog(this.table);
      if(this.mode == 1) {
         GameController.screenManager.showSecondaryScreen();
      }

   }
}
