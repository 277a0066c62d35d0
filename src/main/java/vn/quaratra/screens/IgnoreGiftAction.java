/*
 * Handler for the gift screen's ignore button. It gathers the ids of the selected request items;
 * if there are any, it asks for confirmation with IgnoreConfirmAction as the yes action, and
 * otherwise it shows notice 881.
 */
package vn.quaratra.screens;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.theme.ThemeResources;
import vn.quaratra.models.FacebookRequestItem;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class IgnoreGiftAction implements ActionCallback {
	final MyGiftScreen screen;
	IgnoreGiftAction(MyGiftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		List<Long> ignoreIds = new ArrayList<Long>();
		// Every list item is cast to FacebookRequestItem, so the list must hold only that type, as
		// showRequests fills it.
		for (ThemeResources item : screen.requestList.getItems()) {
			if (((FacebookRequestItem) item).isSelected()) {
				ignoreIds.add(((FacebookRequestItem) item).getRequest().getId());
			}
		}
		if (ignoreIds.size() > 0) {
			DialogUtils.showChoice(Strings.get(902), new IgnoreConfirmAction(this), null);
		} else {
			DialogUtils.showConfirm(Strings.get(881), (ActionCallback)null);
		}
	}
}
