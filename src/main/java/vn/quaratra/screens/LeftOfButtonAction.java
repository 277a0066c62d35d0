/*
 * Layout callback that puts the target actor just left of a given button, with the shared padding
 * as the gap, and centres it vertically in the parent panel.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class LeftOfButtonAction implements ActionCallback {
   final ActivitiesScreen screen;
   final ImageTextButton button;
	final ParentScreen parentActor;

   LeftOfButtonAction(ActivitiesScreen uiUtilsScreen, ImageTextButton button, ParentScreen itemsTabUI) {
      this.screen = uiUtilsScreen;
      this.button = button;
		this.parentActor = itemsTabUI;
   }

   @Override
   public final void actionPerformed(Object target) {
      Actor actor = (Actor)target;
      // The button's x is read when the callback runs, so the button must be positioned first. For
      // example, button x 200, actor width 60 and padding 10 give x 130.
      actor.setX((float)(this.button.getX() - actor.getWidth() - ScreenLayout.padding));
      actor.setY((float)((parentActor.getHeight() - actor.getHeight()) / 2.0F));
   }
}
