/*
 * Keeps the select-all box in line with the item selections after a row tap: all selected ticks
 * it, none selected unticks it.
 */
package vn.quaratra.screens;

import vn.quaratra.models.FacebookRequestItem;
import vn.me.ui.widget.ActionCallback;

final class SelectAllToggleHandler implements ActionCallback {
	final MyGiftScreen screen;
	SelectAllToggleHandler(MyGiftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		// 1: all selected, -1: none selected, 0: mixed
		int checked = 0;
		boolean selected = false;
		// The loop compares every item with the first and stops at the first mismatch. For
		// example, true, true, false gives 1, then 0 at the third item. A mixed or empty list
		// leaves checked at 0, so the box keeps its state.
		for (int index = 0; index < screen.requests.size; index++) {
			if (index == 0) {
				selected = ((FacebookRequestItem)screen.requests.get(index)).isSelected();
				checked = selected ? 1 : -1;
			} else {
				boolean current = ((FacebookRequestItem)screen.requests.get(index)).isSelected();
				if (selected != current) {
					checked = 0;
					break;
				}
			}
		}
		if (checked == -1) {
			screen.selectAllBox.setChecked(false);
		} else if (checked == 1) {
			screen.selectAllBox.setChecked(true);
		}
	}
}
