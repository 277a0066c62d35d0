/*
 * Scene2d action that plays the owner screen's skip effect once, completing on its first act call.
 */
package vn.quaratra.game.table;

import com.badlogic.gdx.scenes.scene2d.Action;

final class PanelRefreshAction extends Action {
   final TienLenScreen owner;

   PanelRefreshAction(TienLenScreen owner) {
      this.owner = owner;
   }

   @Override
   public final boolean act(float delta) {
      this.owner.skipEffect.play();
      return true;
   }
}
