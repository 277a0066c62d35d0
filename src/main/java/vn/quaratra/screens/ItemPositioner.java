/*
 * Places the actor given as data to the right of the icon, at x = 2 × padding + icon width, level
 * with the icon's y. For example, padding 5 and icon width 40 give x = 50.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import vn.me.ui.widget.ActionCallback;

final class ItemPositioner implements ActionCallback {
	final ActivitiesScreen list;
	final Image icon;
	ItemPositioner(ActivitiesScreen list, Image icon) {
		this.list = list;
		this.icon = icon;
	}

	@Override
	public final void actionPerformed(Object data) {
		((Actor)data).setPosition(ScreenLayout.padding * 2 + icon.getWidth(), icon.getY());
	}
}
