/*
 * Deferred action that shows one community card: it sets the given slot to the card byte with mode
 * 2 and plays the dealing sound. The slot must be a valid index into communityCards.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

import vn.quaratra.services.SoundManager;
import vn.lanbevan.iwin.GameController;

final class CardSlotAction extends Action {
   final PokerTable table;
   final int slot;
   final byte card;

   CardSlotAction(PokerTable table, int slot, byte card) {
      this.table = table;
      this.slot = slot;
      this.card = card;
   }

   @Override
   public final boolean act(float delta) {
      this.table.communityCards[this.slot].setCard(this.card, 2);
      GameController.playSound(SoundManager.SoundType.CHIABAI_CHAM);
      return true;
   }
}
