package vn.quaratra.game.table;

import vn.quaratra.effects.Card;
import vn.me.ui.widget.ActionCallback;

final class SelectionResetListener implements ActionCallback {
   final TienLenScreen owner;

   SelectionResetListener(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(Object object) {
      // Every card from clearCardViews is marked selected between lockSelection and
      // unlockSelection.
      TienLenScreen.lockSelection(this.owner);

      if (this.owner.clearCardViews().cards != null) {
         for (Card card : this.owner.clearCardViews().cards) {
            card.setSelected(true);
         }
      }

      TienLenScreen.unlockSelection(this.owner);
   }
}
