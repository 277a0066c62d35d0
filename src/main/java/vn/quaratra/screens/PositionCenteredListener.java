/*
 * Places the actor passed as source one padding from the left edge, vertically centred in the
 * parent screen: a parent height of 480 and an actor height of 200 give y = 140.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.quaratra.screens.panel.ParentScreen;
import vn.me.ui.widget.ActionCallback;

final class PositionCenteredListener implements ActionCallback {

	final ParentScreen parent;

	final ActivitiesScreen activitiesScreen;

	PositionCenteredListener (ActivitiesScreen activitiesScreen, ParentScreen parentScreen) {

		this.activitiesScreen = activitiesScreen;
		this.parent = parentScreen;
	}

	@Override
	public final void actionPerformed (Object source) {

		Actor tempDialog = (Actor) source;
		tempDialog.setPosition(ScreenLayout.padding, (this.parent.getHeight() - tempDialog.getHeight()) / 2.0F);
	}

}
