/*
 * Layout callback that puts the target actor one padding right of a source actor, with their
 * bottom edges level.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;

final class RightOfActorAction implements ActionCallback {
   final ActivitiesScreen screen;
   final Actor source;

   RightOfActorAction(ActivitiesScreen uiUtilsScreen, Actor source) {
      this.screen = uiUtilsScreen;
      this.source = source;
   }

   @Override
   public final void actionPerformed(Object target) {
      Actor actor = (Actor)target;
      actor.setX(source.getRight() + ScreenLayout.padding);
      // Both share the same y, so their bottom edges line up, not their tops.
      actor.setY(source.getY());
   }
}
