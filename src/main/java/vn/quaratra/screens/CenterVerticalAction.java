/*
 * Layout callback that centres the target actor vertically in the parent panel and puts its right
 * edge a fixed 10 units inside the panel's right edge.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class CenterVerticalAction implements ActionCallback {
   final ActivitiesScreen screen;
   final ParentScreen parentActor;

	CenterVerticalAction(ActivitiesScreen uiUtilsScreen, ParentScreen itemsTabUI) {
      this.screen = uiUtilsScreen;
		this.parentActor = itemsTabUI;
   }

   /**
    * For example, panel width 300 and actor width 50 give x 240. Height 100 with actor height 40
    * gives y 30.
    */
   @Override
   public final void actionPerformed(Object target) {
      ((Actor)target).setY((parentActor.getHeight() - ((Actor)target).getHeight()) / 2.0F);
      ((Actor)target).setX(parentActor.getWidth() - ((Actor)target).getWidth() - 10.0F);
   }
}
