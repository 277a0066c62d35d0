/*
 * Relays card clicks to the panel's external callback: on a Card event it rebuilds the panel's
 * shared selected-card list and passes that list along.
 */
package vn.quaratra.phom;

import vn.quaratra.effects.Card;
import vn.me.ui.widget.ActionCallback;

final class CallbackBridge
implements ActionCallback
{
   final CardSpreadPanel owner;
   CallbackBridge(CardSpreadPanel owner)
   {
      this.owner = owner;
   }
   @Override
   public final void actionPerformed(Object data)
   {
      if(data instanceof Card)
      {
         owner.getSelectedCards();
         if(owner.externalCallback != null)
            owner.externalCallback.actionPerformed(owner.selectedCards);
      }
   }
}
