/*
 * Layout callback that puts the target's right edge one padding inside the screen width and
 * centres it vertically in the parent panel.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class RightAlignAction implements ActionCallback {
   final ActivitiesScreen screen;
	final ParentScreen parentActor;

	RightAlignAction(ActivitiesScreen uiUtilsScreen, ParentScreen itemsTabUI) {
      this.screen = uiUtilsScreen;
		this.parentActor = itemsTabUI;
	}

   @Override
   public final void actionPerformed(Object target) {
      Actor actor = (Actor)target;
      // The horizontal bound comes from the screen width and the vertical one from the panel
      // height. For example, screen width 480, actor width 80 and padding 10 give x 390.
      actor.setX((float)(this.screen.getWidth() - actor.getWidth() - ScreenLayout.padding));
      actor.setY((float)((parentActor.getHeight() - actor.getHeight()) / 2.0F));
   }
}
