/*
 * Runs once after a card's final move: for a mode-0 panel it reshows the card unless cards are
 * hidden, then rehighlights melds if auto-arrange is on.
 */
package vn.quaratra.phom;

import com.badlogic.gdx.scenes.scene2d.Action;

final class SettleAction
extends Action
{
   final CardSpreadPanel owner;
   SettleAction(CardSpreadPanel owner)
   {
      this.owner = owner;
   }
   @Override
   public final boolean act(float delta)
   {
      if(((CardSpreadPanel) getActor().getParent().getParent()).layoutMode == 0 && !owner.cardsHidden)
         getActor().setVisible(true);
      if(owner.autoArrange)
         owner.layoutMelds();
      return true;
   }
}
