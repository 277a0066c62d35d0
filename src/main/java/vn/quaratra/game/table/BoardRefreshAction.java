/*
 * Scene2d action that plays the owner screen's fire effect and completes on its first act call.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

final class BoardRefreshAction extends Action {
   final TienLenScreen owner;

   BoardRefreshAction(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final boolean act(float delta) {
      this.owner.fireEffect.play();
      return true;
   }
}
