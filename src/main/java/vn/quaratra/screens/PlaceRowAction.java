/*
 * Layout callback that places actors in a horizontal row, with slots counted from index 0. The row
 * starts one padding right of leftActor and sits one padding below topActor.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;

final class PlaceRowAction implements ActionCallback {
   final ActivitiesScreen screen;
   final int index;
   final Actor leftActor;
   final Actor topActor;

   PlaceRowAction(ActivitiesScreen uiUtilsScreen, int index, Actor leftActor, Actor topActor) {
      this.screen = uiUtilsScreen;
      this.index = index;
      this.leftActor = leftActor;
      this.topActor = topActor;
   }

   @Override
   public final void actionPerformed(Object target) {
      Actor actor = (Actor)target;
      // Each slot is the actor's own width plus padding, and index 0 is the same formula with a
      // zero term. For example, leftActor right edge 100, padding 10, width 50 and index 2 give
      // 110 + 60 × 2 = 230.
      if(this.index == 0) {
         actor.setX((float)(this.leftActor.getRight() + ScreenLayout.padding));
      } else {
         actor.setX((float)(this.leftActor.getRight() + ScreenLayout.padding + (actor.getWidth() + (float)ScreenLayout.padding) * (float)this.index));
      }

      // The actor's top edge sits one padding below topActor's bottom y.
      actor.setY((float)(this.topActor.getY() - ScreenLayout.padding - actor.getHeight()));

   }
}
