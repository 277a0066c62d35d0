/*
 * Scene2d action that, on its first act call, removes the finished piece actor and runs
 * TetrisScreen.lockPiece and removeFullRows. If canSpawn is set, it then scans rows 0 to 21 and
 * shifts every row above a still-full row down by one, with a new Row placed at index 0. In either
 * case it sets needsSpawn and completes.
 */
package vn.quaratra.tetris;

import com.badlogic.gdx.scenes.scene2d.Action;

final class RemoveActorAction extends Action {
   final TetrisScreen owner;
   final PieceActor finishedActor;

   RemoveActorAction(TetrisScreen owner, PieceActor finishedActor) {
      this.owner = owner;
      this.finishedActor = finishedActor;
   }

   @Override
   public final boolean act(float delta) {
      this.finishedActor.remove();
      TetrisScreen.lockPiece(this.owner);
      TetrisScreen.removeFullRows(this.owner);
      if (this.owner.canSpawn) {
         for (int row = 0; row <= 21; row++) {
            if (this.owner.rows[row].isFull()) {
               for (int row2 = row; row2 > 0; row2--) {
                  this.owner.rows[row2] = this.owner.rows[row2 - 1];
                  this.owner.rows[row2].setIndex(row2);
               }

               this.owner.rows[0] = new Row();
               this.owner.rows[row].clear();
            }
         }
      }

      this.owner.needsSpawn = true;
      return true;
   }
}
