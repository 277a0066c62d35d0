/*
 * Layout callback that puts the target one padding right of a source actor, with their top edges
 * level.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;

final class RightOfSourceAction implements ActionCallback {
   final ActivitiesScreen screen;
   final Actor source;

   RightOfSourceAction(ActivitiesScreen uiUtilsScreen, Actor source) {
      this.screen = uiUtilsScreen;
      this.source = source;
   }

   @Override
   public final void actionPerformed(Object target) {
      Actor actor = (Actor)target;
      actor.setX((float)(this.source.getRight() + ScreenLayout.padding));
      // For example, source top 200 and actor height 50 give y 150, so both tops sit at 200.
      actor.setY((float)(this.source.getTop() - actor.getHeight()));
   }
}
