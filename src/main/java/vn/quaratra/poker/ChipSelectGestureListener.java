/*
 * Gesture listener on one of the player's hand cards. A pan or a single tap reveals the card at
 * this listener's index, and a double tap reveals cards 0 and 1.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

final class ChipSelectGestureListener extends ActorGestureListener {
   final PokerTable table;
   final int index;

   ChipSelectGestureListener(PokerTable table, int index) {
      this.table = table;
      this.index = index;
   }

   @Override
   public final void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
      super.pan(event, x, y, deltaX, deltaY);
      // Both pan branches make the same call, so a drag in any direction reveals this card.
      if(deltaX > deltaY) {
         PokerTable.revealHandCard(this.table, this.index);
      } else {
         PokerTable.revealHandCard(this.table, this.index);
      }

   }

   @Override
   public final void tap(InputEvent event, float x, float y, int count, int button) {
      super.tap(event, x, y, count, button);
      if(count == 1) {
         PokerTable.revealHandCard(this.table, this.index);
      } else if(count == 2) {
         PokerTable.revealHandCard(this.table, 0);
         PokerTable.revealHandCard(this.table, 1);
      }

   }
}
