/*
 * Places the actor passed as source at x equal to two paddings plus the image width, with its top
 * aligned to the image top: image top 300 and actor height 100 give y = 200.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.me.ui.widget.ActionCallback;

final class PositionRightOfImageListener implements ActionCallback {

	final Image image;

	final ActivitiesScreen activitiesScreen;

	PositionRightOfImageListener (ActivitiesScreen activitiesScreen, Image image) {

		this.activitiesScreen = activitiesScreen;
		this.image = image;
	}

	@Override
	public final void actionPerformed (Object source) {

		Actor temp = (Actor) source;
		temp.setPosition(ScreenLayout.padding * 2 + this.image.getWidth(), this.image.getTop() - temp.getHeight());
	}

}
