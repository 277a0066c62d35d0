/*
 * Layout callback that puts the target actor at the left padding of the parent panel and centres
 * it vertically in the panel's height.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;

import vn.me.ui.widget.ActionCallback;
import vn.quaratra.screens.panel.ParentScreen;

final class CenterLeftAction implements ActionCallback {
	final ActivitiesScreen screen;
	final ParentScreen parentActor;

	CenterLeftAction(ActivitiesScreen uiUtilsScreen, ParentScreen itemsTabUI) {
		this.screen = uiUtilsScreen;
		this.parentActor = itemsTabUI;
	}

	/**
	 * The target must be an Actor. For example, panel height 100 and actor height 40 give y 30.
	 */
	@Override
	public final void actionPerformed(Object target) {
		((Actor) target).setX(ScreenLayout.padding);
		((Actor) target).setY((this.parentActor.getHeight() - ((Actor) target).getHeight()) / 2.0F);
	}
}
