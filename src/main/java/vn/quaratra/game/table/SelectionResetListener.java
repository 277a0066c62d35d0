/*
 * ActionCallback that selects the whole local hand through CardRules.setSelected. A null card list
 * skips only the loop, so the lock and unlock calls still both run as a pair.
 */
package vn.quaratra.game.table;

import vn.quaratra.effects.Card;
import vn.quaratra.effects.CardRules;
import vn.me.ui.widget.ActionCallback;

final class SelectionResetListener implements ActionCallback {
   final TienLenScreen owner;

   SelectionResetListener(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final void actionPerformed(Object object) {
      // Every card of the local hand is marked selected between lockSelection and
      // unlockSelection.
      TienLenScreen.lockSelection(this.owner);

      if (this.owner.getMyPlayer().cards != null) {
         for (Card card : this.owner.getMyPlayer().cards) {
            CardRules.setSelected(card, true);
         }
      }

      TienLenScreen.unlockSelection(this.owner);
   }
}
