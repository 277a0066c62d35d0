/*
 * Action that returns the local player's two hand cards to rest. It stops their animations, shows
 * the known faces, and restores rotation, size and the seat-4 positions.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ResetCardsAction extends Action {
   final PokerTable table;

   ResetCardsAction(PokerTable table) {
      this.table = table;
   }

   @Override
   public final boolean act(float delta) {
      for(int i = 0; i < 2; ++i) {
         // The two cards are at indices 4 and 10 (i * 6 + 4 for i = 0 and 1).
         int cardIndex = i * 6 + 4;
         this.table.handCards[cardIndex].clearActions();
         // Without myCards the faces are left unchanged, but each card is still reset in place.
         if(this.table.myCards != null) {
            this.table.handCards[cardIndex].setCard(this.table.myCards[i], 2);
         }

         this.table.handCards[cardIndex].setRotation(0.0F);
         this.table.handCards[cardIndex].setSize(PokerTable.chipWidth, PokerTable.chipHeight);
         this.table.handCards[cardIndex].setPosition(this.table.seatPositions[4][i].x, this.table.seatPositions[4][i].y);
      }

      return true;
   }
}
