/*
 * Plays a click through GameController.queryCount on each tap and then flips the owning expandable
 * item between expanded and collapsed.
 */
package vn.quaratra.screens.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import vn.quaratra.services.SoundManager.SoundType;
import vn.lanbevan.iwin.GameController;

final class ToggleTapListener extends ActorGestureListener {
   final FilterableList.ExpandableItem owner;

   ToggleTapListener(FilterableList.ExpandableItem owner) {
      this.owner = owner;
   }

   @Override
   public final void tap(InputEvent event, float x, float y, int pointer, int button) {
      GameController.queryCount(SoundType.CLICK);
      this.owner.setExpanded(!this.owner.expanded);
   }
}
