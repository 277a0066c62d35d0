/*
 * Applies the select-all box to the rows.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;

import vn.quaratra.models.FacebookRequestItem;
import vn.quaratra.screens.ui.ListItem;
import vn.me.ui.widget.ActionCallback;

final class SelectAllListener implements ActionCallback {
	final MyGiftScreen screen;
	SelectAllListener(MyGiftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		// Only rows that are currently built are walked. A row changes only if its item is
		// non-null and its "cbSelected" box is visible, so gifts whose box onGiftsOpened hid keep
		// their state.
		for (int index = 0; index < screen.requestList.getChildActors().size; index++) {
			Actor actor = screen.requestList.getChildActors().get(index);
			if (actor instanceof Group) {
				Group group = (Group)actor;
				FacebookRequestItem item = (FacebookRequestItem)((ListItem)actor).getItem();
				if (item != null) {
					CheckBox box = (CheckBox)group.findActor("cbSelected");
					if (box != null && box.isVisible()) {
						item.setSelected(screen.selectAllBox.isChecked());
					}
				}
			}
		}
		// The layout pass redraws the rows so that their checkboxes match the new selections.
		screen.requestList.layout();
	}
}
