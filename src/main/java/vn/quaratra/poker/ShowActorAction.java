/*
 * Action that adds the table's raise panel to the dialog layer when run, then finishes at once.
 */
package vn.quaratra.poker;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ShowActorAction extends Action {
   final PokerTable table;

   ShowActorAction(PokerTable table) {
      this.table = table;
   }

   @Override
   public final boolean act(float delta) {
      this.table.dialogLayer.addActor(this.table.raisePanel);
      return true;
   }
}
