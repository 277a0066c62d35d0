/*
 * Handler for the open-gift button. It collects the ids of the selected request items and, if
 * there are any, sends them with an empty second argument through GlobalService.openFacebook,
 * logging each id. With nothing selected, it shows notice 881, the same notice the ignore button
 * uses.
 */
package vn.quaratra.screens;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.List;

import vn.quaratra.theme.ThemeResources;
import vn.quaratra.models.FacebookRequestItem;
import vn.quaratra.network.GlobalService;
import vn.quaratra.screens.dialog.DialogUtils;
import vn.me.ui.widget.ActionCallback;

final class OpenGiftAction implements ActionCallback {
	final MyGiftScreen screen;
	OpenGiftAction(MyGiftScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void actionPerformed(Object data) {
		List<Long> openIds = new ArrayList<Long>();
		// Every item is cast to FacebookRequestItem, so the list must hold only that type.
		for (ThemeResources item : screen.requestList.getItems()) {
			if (((FacebookRequestItem) item).isSelected()) {
				openIds.add(((FacebookRequestItem) item).getRequest().getId());
			}
		}
		if (openIds.size() > 0) {
			GlobalService.openFacebook(openIds, "");
			for (Long item : openIds) {
				long id = item;
				Gdx.app.log("Request open gift", "id : " + id);
			}
		} else {
			DialogUtils.showConfirm(Strings.get(881), (ActionCallback)null);
		}
	}
}
